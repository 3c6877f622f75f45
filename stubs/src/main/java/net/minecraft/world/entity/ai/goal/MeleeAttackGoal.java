// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

/** Chases the mob's target and hits it once a second when within reach. */
public class MeleeAttackGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;
	private int repath, cooldown;

	/**
	 * followingTargetEvenIfNotSeen is ignored in this stub, unlike Minecraft, where it decides
	 * whether the chase goes on while the target is out of sight.
	 */
	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
		this.mob = mob;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = mob.getTarget();
		return target != null && TargetGoal.canAttack(target);
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(mob.getTarget(), speed);
		repath = 0;
		cooldown = 0;
	}

	@Override
	public void stop() {
		mob.getNavigation().stop();
	}

	@Override
	public void tick() {
		LivingEntity target = mob.getTarget();
		if (target == null) return;
		mob.getLookControl().setLookAt(target, 30, 30);
		if (--repath <= 0) {
			repath = 4 + mob.getRandom().nextInt(7);
			mob.getNavigation().moveTo(target, speed);
		}
		if (cooldown > 0) cooldown--;
		if (cooldown == 0 && mob.getBoundingBox().inflate(0.8, 0, 0.8).intersects(target.getBoundingBox())
				&& mob.level() instanceof ServerLevel level) {
			cooldown = 20;
			mob.doHurtTarget(level, target);
		}
	}
}
