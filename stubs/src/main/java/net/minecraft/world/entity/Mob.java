// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

/**
 * A living entity with a mind: each server tick, unless its AI is off, it runs its target goals,
 * its goals, its navigation and its look control; now and then it makes its ambient sound.
 */
public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	protected final GoalSelector targetSelector = new GoalSelector();
	protected final PathNavigation navigation;
	protected final LookControl lookControl;
	private final Sensing sensing;
	private LivingEntity target;
	private boolean noAi;
	private int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		navigation = new PathNavigation(this);
		lookControl = new LookControl(this);
		sensing = new Sensing(this);
		registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16).add(Attributes.ATTACK_KNOCKBACK);
	}

	protected void registerGoals() {
	}

	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public PathNavigation getNavigation() { return navigation; }
	public LookControl getLookControl() { return lookControl; }
	public Sensing getSensing() { return sensing; }
	public boolean isNoAi() { return noAi; }
	public void setNoAi(boolean noAi) { this.noAi = noAi; }

	/** Whether it may despawn when no player is near; nothing despawns in the stand-in. */
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
		return data;
	}

	/** A melee hit with its attack damage, and its attack knockback along its facing. */
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		boolean hit = target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
		AttributeInstance knockback = getAttribute(Attributes.ATTACK_KNOCKBACK);
		if (hit && knockback != null && knockback.getValue() > 0 && target instanceof LivingEntity living) {
			float yaw = getYRot() * Mth.DEG_TO_RAD;
			living.knockback(knockback.getValue() * 0.5, Mth.sin(yaw), -Mth.cos(yaw));
		}
		return hit;
	}

	protected SoundEvent getAmbientSound() { return null; }

	@Override
	protected void aiStep() {
		if (!noAi && level() instanceof ServerLevel) {
			targetSelector.tick();
			goalSelector.tick();
			navigation.tick();
			lookControl.tick();
		}
		if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -80;
			SoundEvent sound = getAmbientSound();
			if (sound != null) playSound(sound, 1, 1);
		}
		super.aiStep();
	}
}
