// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests against entities. */
public final class ProjectileUtil {
	private ProjectileUtil() {}

	/**
	 * The nearest entity in the box (other than the shooter) that passes the filter and whose box
	 * the segment from -> to meets within the squared distance, or null.
	 */
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
		EntityHitResult best = null;
		double bestDistance = maxDistanceSqr;
		for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
			AABB bb = e.getBoundingBox();
			Optional<Vec3> at = bb.contains(from) ? Optional.of(from) : bb.clip(from, to);
			if (at.isEmpty()) continue;
			double distance = from.distanceToSqr(at.get());
			if (distance < bestDistance) {
				bestDistance = distance;
				best = new EntityHitResult(e, at.get());
			}
		}
		return best;
	}
}
