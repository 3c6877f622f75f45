package com.obralia.entity;

import com.obralia.content.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shadow Child — a small thing that feeds on being looked at. While its target player stares
 * at it from close enough, it drags them toward itself, and a long enough stare is fatal.
 * When struck it turns invisible, freezes and reappears a few blocks away.
 */
public class ShadowChildEntity extends FacilityMonster {

    /**
     * Farthest distance, in blocks, at which a stare builds up and pulls.
     */
    private static final double PULL_RANGE = 16.0;
    /** Velocity added toward the child each staring tick. */
    private static final double PULL_STRENGTH = 0.05;
    /**
     * Within about 32 degrees of the player's look direction, since both vectors are unit length.
     */
    private static final double GAZE_CONE = 0.85;

    /** Ticks of staring before the drain becomes fatal. */
    private static final int LETHAL_STARE_TICKS = 300;
    /** Ticks the child stays invisible and still after being struck. */
    private static final int VANISH_TICKS = 40;

    private int staredTicks;
    private int vanishTicks;

    public ShadowChildEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.20)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerTargetGoals() {
        // Quick to notice and slow to forget.
        targetSelector.addGoal(2, new SuspicionTargetGoal(this, true, 10, 200));
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }

        // While vanished, no stare builds and no pull happens. Visibility and AI return on the
        // tick the counter hits zero, 40 ticks after the hit.
        if (vanishTicks > 0) {
            if (--vanishTicks == 0) {
                setInvisible(false);
                setNoAi(false);
            }
            return;
        }

        LivingEntity target = getTarget();
        // isLookedAtBy has no sight check of its own, so hasLineOfSight here is what stops a stare
        // through walls.
        boolean beingStared = target instanceof ServerPlayer player
                && player.isAlive()
                && hasLineOfSight(target)
                && isLookedAtBy(player)
                && distanceTo(target) <= PULL_RANGE;

        if (!beingStared) {
            // Looking away drains the stare four times as fast as it builds.
            staredTicks = Math.max(0, staredTicks - 4);
            return;
        }

        // The choose sound plays at the start of each stare, that is, whenever the counter had
        // fully drained.
        if (staredTicks == 0) {
            level.playSound(null, blockPosition(), ModSounds.SHADOW_CHILD_CHOOSE_TARGET, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        staredTicks++;
        pull((ServerPlayer) target);

        // Needs 300 staring ticks. Each tick spent looking away removes 4, so 75 ticks away clears
        // a full stare.
        if (staredTicks >= LETHAL_STARE_TICKS) {
            level.playSound(null, blockPosition(), ModSounds.SHADOW_CHILD_ATTACK, SoundSource.HOSTILE, 1.4F, 0.8F);
            target.hurtServer(level, level.damageSources().magic(), Float.MAX_VALUE);
            // Reset so a surviving target starts a fresh stare.
            staredTicks = 0;
        }
    }

    /** Drifts the player gently toward the child. */
    private void pull(ServerPlayer player) {
        Vec3 toward = position().subtract(player.position());
        // Floored at 0.1 so a player nearly straight above or below is not pushed by a near-zero
        // divisor.
        double horizontal = Math.max(0.1, toward.horizontalDistance());
        player.setDeltaMovement(player.getDeltaMovement().add(
                (toward.x / horizontal) * PULL_STRENGTH,
                0.0,
                (toward.z / horizontal) * PULL_STRENGTH));
        // Flags the player's motion to be sent to the client; without it the added velocity would
        // not reach the player.
        player.hurtMarked = true;
    }

    private boolean isLookedAtBy(ServerPlayer player) {
        Vec3 toSelf = getEyePosition().subtract(player.getEyePosition()).normalize();
        return player.getLookAngle().dot(toSelf) > GAZE_CONE;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        boolean hurt = super.hurtServer(level, damageSource, amount);
        // Only a hit that lands and leaves the child alive triggers the vanish. It then drops its
        // stare and target and moves 4 to 8 blocks away in a random horizontal direction at the
        // same height, where there is room for it; else it stays where it is.
        if (hurt && isAlive()) {
            staredTicks = 0;
            vanishTicks = VANISH_TICKS;
            setInvisible(true);
            setNoAi(true);
            setTarget(null);
            double angle = random.nextDouble() * Math.PI * 2.0;
            double reach = 4.0 + random.nextDouble() * 4.0;
            double dx = Math.cos(angle) * reach, dz = Math.sin(angle) * reach;
            if (level.noCollision(getBoundingBox().move(dx, 0, dz))) teleportTo(getX() + dx, getY(), getZ() + dz);
        }
        return hurt;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SHADOW_CHILD_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.SHADOW_CHILD_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SHADOW_CHILD_DEATH;
    }
}
