package com.obralia.entity;

import com.obralia.carry.MonsterGrip;
import com.obralia.content.CartEntity;
import com.obralia.content.HeavyPropEntity;
import com.obralia.content.ModItems;
import com.obralia.game.RunManager;
import com.obralia.player.TumbleManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base for the facility's hostiles: common goals, hearing noises,
 * searching the last sighting, grip weight for carrying, and eviction from
 * the safe zone.
 */
public abstract class FacilityMonster extends Monster {
	public static final double SHARPEST_HEARING = 2.5;
	/** How long a heard noise stays a destination. */
	private static final int NOISE_MEMORY = 120;
	private Vec3 noisePos;
	private int noiseTicks;
	/** How long the last sighting stays a search destination. */
	private static final int SEARCH_TICKS = 120;
	private Vec3 lastSeen;
	private int searchTicks;
	/** Ticks left in which a crash after being thrown hurts it. */
	private int thrownTicks;

	protected FacilityMonster(EntityType<? extends Monster> type, Level level) {
		super(type, level);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(0, new FloatGoal(this));
		// Mob's constructor runs registerGoals, so overrides of chaseSpeed() must not depend on
		// subclass fields.
		goalSelector.addGoal(2, new MeleeAttackGoal(this, chaseSpeed(), false));
		// Goal ladder: chase > investigate noise > complete search > patrol.
		goalSelector.addGoal(5, new NoiseInvestigateGoal(this, chaseSpeed() * 0.85));
		goalSelector.addGoal(6, new SearchLastSeenGoal(this, chaseSpeed() * 0.9));
		goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7));
		goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10F));
		goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		// Retaliate against attackers; subclasses add their own target goals.
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Also called during construction; subclass fields are not yet initialised here.
		registerTargetGoals();
	}

	protected abstract void registerTargetGoals();

	/** How hard this monster is to grab and hold. */
	public GripWeight gripWeight() {
		return GripWeight.BRUTE;
	}

	/** Only pests can be grabbed. */
	public boolean grabbable() {
		return gripWeight() == GripWeight.PEST;
	}

	/** Hearing range multiplier. */
	public double hearing() {
		return 1.0;
	}

	/** Remembers a heard noise, unless already chasing a target. */
	public void hear(Vec3 at, LivingEntity source) {
		// A newer noise replaces the old one and restarts the 120-tick memory.
		if (getTarget() != null) return;
		noisePos = at;
		noiseTicks = NOISE_MEMORY;
	}

	public Vec3 noisePos() {
		return noiseTicks > 0 ? noisePos : null;
	}

	public void forgetNoise() {
		noiseTicks = 0;
		noisePos = null;
	}

	public void sighted(Vec3 at) {
		lastSeen = at;
	}

	/** Starts searching the last sighting, if there is one. */
	public void beginSearch() {
		// Repeated calls restart the 120-tick timer.
		if (lastSeen != null) searchTicks = SEARCH_TICKS;
	}

	public Vec3 lastSeen() {
		return searchTicks > 0 ? lastSeen : null;
	}

	public boolean searching() {
		return searchTicks > 0;
	}

	public void giveUpSearch() {
		searchTicks = 0;
		lastSeen = null;
	}

	/** Marks it as thrown, so a crash shortly after hurts it. */
	public void markThrown() {
		thrownTicks = 40;
	}

	@Override
	public void tick() {
		super.tick();
		if (noiseTicks > 0) noiseTicks--;
		// The sighting is cleared when the search expires, so another search needs a new sighted()
		// call.
		if (searchTicks > 0 && --searchTicks == 0) lastSeen = null;
		// Monsters may not stay in the safe zone: move them out past its
		// max-X edge and drop their target.
		if (!level().isClientSide() && tickCount % 4 == 0) {
			AABB safe = RunManager.safeZone();
			if (safe != null && safe.contains(position())) {
				// Fixed push toward +X; the Z motion is kept.
				setDeltaMovement(0.45, 0.15, getDeltaMovement().z);
				// Placed 1.5 past maxX, outside the box, so the next check passes; Y and Z are
				// unchanged.
				setPos(safe.maxX + 1.5, getY(), getZ());
				// Dropping the target keeps it from chasing straight back in.
				setTarget(null);
			}
		}

		// Walking into loot props jostles them; carts are skipped.
		if (!level().isClientSide() && tickCount % 5 == 0 && getDeltaMovement().horizontalDistanceSqr() > 0.01) {
			for (HeavyPropEntity prop : level().getEntitiesOfClass(HeavyPropEntity.class, getBoundingBox().inflate(0.3))) {
				if (prop instanceof CartEntity) continue;
				prop.impact(0.12F);
			}
		}

		// After being thrown, hitting a wall or landing fast hurts it.
		if (thrownTicks > 0 && !level().isClientSide()) {
			thrownTicks--;
			// The first crash zeroes thrownTicks, so a throw hurts it once at most.
			if (horizontalCollision || (verticalCollisionBelow && getDeltaMovement().length() > 0.3)) {
				thrownTicks = 0;
				if (level() instanceof ServerLevel level) {
					// This source has no entity, so the weapon rule in hurtServer does not apply.
					hurtServer(level, level.damageSources().flyIntoWall(), 8F);
					level.playSound(null, blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.5F, 1.4F);
				}
			}
		}
	}

	protected double chaseSpeed() {
		return 1.0;
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	/** Players can only hurt it directly with a weapon or the flamethrower, its grip's crush, or a tumble. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Only the player's own hits are checked: projectiles and other sources have a different
		// direct entity and pass through. Returning false means no damage was taken.
		if (source.getEntity() instanceof ServerPlayer player
				&& source.getDirectEntity() == player) {
			ItemStack held = player.getMainHandItem();
			if (!ModItems.isWeapon(held) && !held.is(ModItems.FLAMETHROWER)
					&& !MonsterGrip.isGripping(player, this) && !TumbleManager.isTumbling(player)) return false;
		}
		return super.hurtServer(level, source, amount);
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		// No hurt sound unless a subclass overrides this.
		return null;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.HOGLIN_DEATH;
	}
}
