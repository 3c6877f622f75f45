// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/** Now and then walks the mob to a random spot up to 10 blocks away. */
public class WaterAvoidingRandomStrollGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
		this.mob = mob;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		return mob.getRandom().nextInt(120) == 0;
	}

	@Override
	public boolean canContinueToUse() {
		return !mob.getNavigation().isDone();
	}

	@Override
	public void start() {
		var r = mob.getRandom();
		mob.getNavigation().moveTo(mob.getX() + r.nextDouble() * 20 - 10, mob.getY(), mob.getZ() + r.nextDouble() * 20 - 10, speed);
	}
}
