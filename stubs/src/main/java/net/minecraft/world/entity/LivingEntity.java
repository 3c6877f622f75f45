// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with health, attributes, effects and equipment, that falls and slides to a stop.
 * Damage lowers health (no armor); a hit leaves it invulnerable to anything no stronger for
 * 10 ticks; at 0 health it dies.
 */
public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	public int hurtTime, invulnerableTime;
	protected float lastHurt;
	protected boolean dead;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	public float yHeadRot, yBodyRot, yHeadRotO, yBodyRotO;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	private float scale = 1;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = DefaultAttributes.getSupplier(type).createInstances();
		health = getMaxHealth();
		refreshDimensions();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.SCALE);
	}

	// --- attributes, health ---

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		AttributeInstance instance = getAttribute(attribute);
		if (instance == null) throw new IllegalArgumentException("No attribute " + attribute.value().name() + " on " + getType());
		return instance.getValue();
	}

	public float getScale() {
		AttributeInstance instance = attributes == null ? null : getAttribute(Attributes.SCALE);
		return instance == null ? 1 : (float) instance.getValue();
	}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return super.getDimensions(pose).scale(getScale());
	}

	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

	public void heal(float amount) {
		if (health > 0) setHealth(health + amount);
	}

	public boolean isDeadOrDying() { return health <= 0; }

	@Override
	public boolean isAlive() { return !isRemoved() && health > 0; }

	@Override
	public boolean isPickable() { return !isRemoved(); }

	// --- effects ---

	/** Adds the effect unless a stronger one of its kind is on; false when refused. */
	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.getEffect());
		// A weaker effect is simply refused in this stub, while Minecraft keeps it hidden under
		// the stronger one so it can take over when that one ends.
		if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
		effects.put(effect.getEffect(), effect);
		effectModifier(effect, true);
		return true;
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance old = effects.remove(effect);
		if (old != null) effectModifier(old, false);
		return old != null;
	}

	public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

	/** An effect that works through an attribute holds a modifier on it while it lasts. */
	private void effectModifier(MobEffectInstance effect, boolean on) {
		MobEffect kind = effect.getEffect().value();
		AttributeInstance instance = kind.attribute() == null ? null : getAttribute(kind.attribute());
		if (instance == null) return;
		Identifier id = Identifier.withDefaultNamespace("effect." + kind.name());
		instance.removeModifier(id);
		if (on) instance.addTransientModifier(new AttributeModifier(id, kind.amountPerLevel() * (effect.getAmplifier() + 1), kind.operation()));
	}

	// --- equipment ---

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(getSlotForHand(hand));
	}

	public static EquipmentSlot getSlotForHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
	}

	// --- damage ---

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
		if (invulnerableTime > 10) {
			// Still reeling from the last hit: only what exceeds it counts.
			if (amount <= lastHurt) return false;
			float extra = amount - lastHurt;
			lastHurt = amount;
			amount = extra;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			hurtTime = 10;
		}
		if (source.getEntity() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			lastHurtByMobTimestamp = tickCount;
		}
		Entity direct = source.getDirectEntity();
		if (direct != null) knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
		setHealth(health - amount);
		if (isDeadOrDying()) {
			die(source);
		} else {
			SoundEvent sound = getHurtSound(source);
			if (sound != null) playSound(sound, 1, 1);
		}
		return true;
	}

	/** Called once health reaches 0: plays the death sound and removes it. */
	public void die(DamageSource source) {
		if (dead) return;
		dead = true;
		SoundEvent sound = getDeathSound();
		if (sound != null) playSound(sound, 1, 1);
		// The entity is removed at once in this stub, unlike Minecraft, which keeps the body in
		// the dying pose for about 20 ticks before removing it.
		remove(RemovalReason.KILLED);
	}

	@Override
	public void kill(ServerLevel level) {
		setHealth(0);
		die(damageSources().genericKill());
	}

	protected SoundEvent getHurtSound(DamageSource source) { return null; }
	protected SoundEvent getDeathSound() { return null; }

	public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
	public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

	/** Pushes it away from the direction (x, z) points to, less its knockback resistance. */
	public void knockback(double strength, double x, double z) {
		AttributeInstance resistance = getAttribute(Attributes.KNOCKBACK_RESISTANCE);
		strength *= 1 - (resistance == null ? 0 : resistance.getValue());
		// A direction shorter than this gives no push at all in this stub, unlike Minecraft, which
		// picks a small random direction and pushes anyway.
		if (strength <= 0 || x * x + z * z < 1e-5) return;
		Vec3 old = getDeltaMovement(), push = new Vec3(x, 0, z).normalize().scale(strength);
		setDeltaMovement(old.x / 2 - push.x, onGround() ? Math.min(0.4, old.y / 2 + strength) : old.y, old.z / 2 - push.z);
	}

	/** True when no block that blocks motion stands between the two pairs of eyes. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level() || other.distanceToSqr(this) > 128 * 128) return false;
		return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}

	// --- ticking ---

	@Override
	public void tick() {
		super.tick();
		yHeadRotO = yHeadRot;
		yBodyRotO = yBodyRot;
		if (hurtTime > 0) hurtTime--;
		if (invulnerableTime > 0) invulnerableTime--;
		for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext();) {
			MobEffectInstance effect = it.next();
			if (!effect.tick()) {
				it.remove();
				effectModifier(effect, false);
			}
		}
		if (health > getMaxHealth()) setHealth(getMaxHealth());
		if (getScale() != scale) {
			scale = getScale();
			refreshDimensions();
		}
		aiStep();
		walkAnimation.update((float) Math.min(1, 4 * Math.hypot(getX() - xo, getZ() - zo)), 0.4f);
	}

	protected void aiStep() {
		travel();
	}

	/** Gravity (or levitation), the move, then air and ground friction. */
	protected void travel() {
		Vec3 v = getDeltaMovement();
		MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
		if (levitation != null) v = new Vec3(v.x, v.y + (0.05 * (levitation.getAmplifier() + 1) - v.y) * 0.2, v.z);
		else if (!isNoGravity() && !isSpectator()) v = v.add(0, -0.08, 0);
		setDeltaMovement(v);
		move(MoverType.SELF, v);
		// Ground friction here is one fixed value for every block, unlike Minecraft, where it
		// comes from the block underfoot, so ice lets an entity slide farther.
		double friction = onGround() ? 0.546 : 0.91;
		v = getDeltaMovement();
		setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
	}
}
