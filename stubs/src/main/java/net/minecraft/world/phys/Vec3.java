// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

/** An immutable point or vector. */
public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);

	public final double x, y, z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The unit vector a look with this pitch and yaw (degrees) points along. */
	public static Vec3 directionFromRotation(float pitch, float yaw) {
		float cy = Mth.cos(-yaw * Mth.DEG_TO_RAD - Mth.PI), sy = Mth.sin(-yaw * Mth.DEG_TO_RAD - Mth.PI);
		float cp = -Mth.cos(-pitch * Mth.DEG_TO_RAD), sp = Mth.sin(-pitch * Mth.DEG_TO_RAD);
		return new Vec3(sy * cp, sp, cy * cp);
	}

	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
	public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
	public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
	public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
	public Vec3 scale(double f) { return multiply(f, f, f); }
	public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
	public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
	public double lengthSqr() { return dot(this); }
	public double length() { return Math.sqrt(lengthSqr()); }
	public double horizontalDistanceSqr() { return x * x + z * z; }
	public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
	public double distanceToSqr(double px, double py, double pz) { double dx = px - x, dy = py - y, dz = pz - z; return dx * dx + dy * dy + dz * dz; }
	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
	public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

	/** Unit length, or zero for a vector too short to point anywhere. */
	public Vec3 normalize() {
		double l = length();
		return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l);
	}

	@Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
	@Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
