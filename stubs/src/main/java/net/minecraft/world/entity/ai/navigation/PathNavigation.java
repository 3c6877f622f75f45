// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Walks a mob on the ground straight at its destination (an entity is followed as it moves), at the speed
 * modifier times its movement speed per tick; done on arrival, or when a wall stops it.
 */
public class PathNavigation {
	private final Mob mob;
	private Entity targetEntity;
	private Vec3 target;
	private double speed;
	private boolean walked;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(Entity entity, double speed) {
		moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
		targetEntity = entity;
		return true;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		target = new Vec3(x, y, z);
		targetEntity = null;
		this.speed = speed;
		walked = false;
		return true;
	}

	public boolean isDone() { return target == null; }

	public void stop() {
		target = null;
		targetEntity = null;
	}

	public void tick() {
		if (target == null) return;
		if (targetEntity != null) {
			if (targetEntity.isRemoved()) {
				stop();
				return;
			}
			target = targetEntity.position();
		}
		Vec3 to = target.subtract(mob.position());
		double distance = to.horizontalDistance();
		if (distance < 0.5 + mob.getBbWidth() / 2 || walked && mob.horizontalCollision) {
			stop();
			return;
		}
		// no footing in the air, nor while a push or a throw lifts it: that motion carries it on
		if (!mob.onGround() || mob.getDeltaMovement().y > 0) return;
		double step = Math.min(distance, speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
		mob.setDeltaMovement(to.x / distance * step, mob.getDeltaMovement().y, to.z / distance * step);
		mob.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
		mob.yBodyRot = mob.getYRot();
		walked = true;
	}
}
