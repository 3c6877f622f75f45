// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Targets the nearest attackable entity of the type within follow range (and in sight, if it must see). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	private final Class<T> targetType;
	private final int interval;
	private final Predicate<LivingEntity> selector;

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
		super(mob, mustSee);
		this.targetType = targetType;
		this.interval = interval;
		this.selector = selector;
	}

	@Override
	public boolean canUse() {
		if (interval > 0 && mob.getRandom().nextInt(interval) != 0) return false;
		double range = getFollowDistance();
		targetMob = null;
		for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range))) {
			if (e == mob || !canAttack(e) || mob.distanceTo(e) > range || selector != null && !selector.test(e)) continue;
			if (mustSee && !mob.getSensing().hasLineOfSight(e)) continue;
			if (targetMob == null || mob.distanceToSqr(e) < mob.distanceToSqr(targetMob)) targetMob = e;
		}
		return targetMob != null;
	}

	@Override
	public void start() {
		mob.setTarget(targetMob);
		super.start();
	}
}
