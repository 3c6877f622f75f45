// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns a mob's head (and its body, when it stands still) to the point it was told to look at this tick. */
public class LookControl {
	private final Mob mob;
	private Vec3 wanted;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	public void setLookAt(double x, double y, double z) {
		wanted = new Vec3(x, y, z);
	}

	public void tick() {
		if (wanted == null) return;
		Vec3 d = wanted.subtract(mob.getEyePosition());
		mob.yHeadRot = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
		mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
		if (mob.getNavigation().isDone()) mob.setYRot(mob.yHeadRot);
		wanted = null;
	}
}
