// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

/** The six block faces. */
public enum Direction implements StringRepresentable {
	DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

	private final int stepX, stepY, stepZ, data2d;

	Direction(int stepX, int stepY, int stepZ, int data2d) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	public enum Axis { X, Y, Z }

	public int getStepX() { return stepX; }
	public int getStepY() { return stepY; }
	public int getStepZ() { return stepZ; }

	/** Horizontal index: south 0, west 1, north 2, east 3; -1 for up and down. */
	public int get2DDataValue() { return data2d; }

	public static Direction from2DDataValue(int value) {
		return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod(value, 4)];
	}

	/** Index in declaration order: down, up, north, south, west, east. */
	public static Direction from3DDataValue(int value) {
		return values()[Math.floorMod(value, 6)];
	}

	public int get3DDataValue() { return ordinal(); }

	public Axis getAxis() {
		return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
	}

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	/** Turned a quarter clockwise seen from above; up and down stay. */
	public Direction getClockWise() {
		return data2d < 0 ? this : from2DDataValue(data2d + 1);
	}

	public Direction getCounterClockWise() {
		return data2d < 0 ? this : from2DDataValue(data2d + 3);
	}

	/** Yaw in degrees that looks this way: south 0, west 90, north 180, east 270. */
	public float toYRot() {
		return (data2d & 3) * 90f;
	}

	/** The direction closest to the vector. */
	public static Direction getApproximateNearest(double x, double y, double z) {
		Direction best = NORTH;
		double most = Double.NEGATIVE_INFINITY;
		for (var d : values()) {
			double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
			if (dot > most) { most = dot; best = d; }
		}
		return best;
	}

	@Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
