package com.obralia.physics;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Sweeps a carried prop's box through the blocks and tells a plain wall from an opening too narrow for it. */
public final class NarrowPassageChecker {
	/** Sweep step and probe column width, in blocks. */
	private static final double STEP = 1.0 / 16.0;

	public record Result(boolean blocked, boolean tooNarrow) {}

	/** Where the box stops, and how much of the motion each horizontal axis lost. */
	private record Stop(AABB box, double cutX, double cutZ, boolean blocked) {}

	private NarrowPassageChecker() {}

	public static Result sweep(Level level, AABB box, Vec3 motion) {
		Stop stop = stop(level, box, motion);
		if (!stop.blocked()) return new Result(false, false);
		double across = stop.cutX() >= stop.cutZ() ? box.getZsize() : box.getXsize();
		double gap = gapAt(level, stop, motion);
		return new Result(true, gap > 0.0 && gap < across);
	}

	/** Free width of the opening the box is pressed against, across the motion; 0 for a plain wall. */
	public static double measureGapWidth(Level level, AABB box, Vec3 motion) {
		return gapAt(level, stop(level, box, motion), motion);
	}

	/** Moves the box along y, then x, then z, each axis until a colliding block stops it. */
	private static Stop stop(Level level, AABB box, Vec3 motion) {
		double y = travel(level, box, 0, motion.y, 0);
		AABB moved = box.move(0, y, 0);
		double x = travel(level, moved, motion.x, 0, 0);
		moved = moved.move(x, 0, 0);
		double z = travel(level, moved, 0, 0, motion.z);
		moved = moved.move(0, 0, z);
		double cutX = Math.abs(motion.x - x);
		double cutZ = Math.abs(motion.z - z);
		return new Stop(moved, cutX, cutZ, Math.max(Math.abs(motion.y - y), Math.max(cutX, cutZ)) > STEP);
	}

	/** How far the box gets along one axis (one of dx, dy, dz is non-zero) before it collides. */
	private static double travel(Level level, AABB box, double dx, double dy, double dz) {
		double length = Math.abs(dx + dy + dz);
		for (double t = 0.0; t < length; t += STEP) {
			double next = Math.min(t + STEP, length) / length;
			if (!level.noCollision(box.move(dx * next, dy * next, dz * next))) return (dx + dy + dz) * (t / length);
		}
		return dx + dy + dz;
	}

	/** Probes thin columns of the slice just ahead of the stopped box and returns the widest free run that the box faces. */
	private static double gapAt(Level level, Stop stop, Vec3 motion) {
		if (Math.max(stop.cutX(), stop.cutZ()) <= STEP) return 0.0;
		AABB b = stop.box();
		boolean alongX = stop.cutX() >= stop.cutZ();
		double ahead = alongX ? Math.signum(motion.x) : Math.signum(motion.z);
		double front = ahead > 0 ? (alongX ? b.maxX : b.maxZ) : (alongX ? b.minX : b.minZ) - STEP;
		double lo = alongX ? b.minZ : b.minX;
		double hi = alongX ? b.maxZ : b.maxX;
		double reach = hi - lo; // an opening that runs on a box width beside it is no doorway
		double best = 0.0;
		double runStart = Double.NaN;
		for (double c = Math.floor((lo - reach) / STEP) * STEP; c <= hi + reach; c += STEP) {
			AABB column = alongX ? new AABB(front, b.minY, c, front + STEP, b.maxY, c + STEP)
					: new AABB(c, b.minY, front, c + STEP, b.maxY, front + STEP);
			boolean free = level.noCollision(column);
			if (free && Double.isNaN(runStart)) runStart = c;
			if ((!free || c + STEP > hi + reach) && !Double.isNaN(runStart)) {
				double runEnd = free ? c + STEP : c;
				if (runEnd > lo && runStart < hi) best = Math.max(best, runEnd - runStart);
				runStart = Double.NaN;
			}
		}
		return best;
	}
}
