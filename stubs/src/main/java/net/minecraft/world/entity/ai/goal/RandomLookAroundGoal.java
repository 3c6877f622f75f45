// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Now and then stands and looks in a random direction for a second or two. */
public class RandomLookAroundGoal extends Goal {
	private final Mob mob;
	private double angle;
	private int time;

	public RandomLookAroundGoal(Mob mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return mob.getRandom().nextFloat() < 0.02f;
	}

	@Override
	public boolean canContinueToUse() {
		return time >= 0;
	}

	@Override
	public void start() {
		angle = mob.getRandom().nextDouble() * Math.PI * 2;
		time = 20 + mob.getRandom().nextInt(20);
	}

	@Override
	public void tick() {
		time--;
		mob.getLookControl().setLookAt(mob.getX() + Math.cos(angle), mob.getEyeY(), mob.getZ() + Math.sin(angle));
	}
}
