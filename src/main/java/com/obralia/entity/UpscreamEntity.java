package com.obralia.entity;

import com.obralia.content.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The Upscream: screams when it picks a player to chase, then runs it down in melee.
 */
public class UpscreamEntity extends FacilityMonster {

	public UpscreamEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 20)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 5)
				.add(Attributes.FOLLOW_RANGE, 20);
	}

	@Override
	protected void registerTargetGoals() {
		targetSelector.addGoal(2, new SuspicionTargetGoal(this, true, 15, 80));
	}

	@Override
	public void setTarget(LivingEntity target) {
		// Read before the super call: the scream plays only on going from no target to one.
		boolean acquiring = target != null && getTarget() == null;
		super.setTarget(target);
		if (acquiring) playSound(ModSounds.UPSCREAM_SCREAM, 1.5F, 1.0F);
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return ModSounds.UPSCREAM_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return ModSounds.UPSCREAM_HURT;
	}
}
