// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.util;

/** Small maths helpers. */
public final class Mth {
	public static final float PI = (float) Math.PI;
	public static final float TWO_PI = PI * 2;
	public static final float DEG_TO_RAD = PI / 180;

	private Mth() {}

	public static float sin(float a) { return (float) Math.sin(a); }
	public static float cos(float a) { return (float) Math.cos(a); }
	public static int floor(double v) { return (int) Math.floor(v); }
	public static float abs(float v) { return Math.abs(v); }

	public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
	public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }

	public static float lerp(float t, float a, float b) { return a + t * (b - a); }
	public static int lerpInt(float t, int a, int b) { return a + floor(t * (b - a)); }

	/** The fractional part, always in [0, 1). */
	public static float frac(float v) { return v - (float) Math.floor(v); }

	/** An angle brought into [-180, 180). */
	public static float wrapDegrees(float a) {
		float w = a % 360f;
		if (w >= 180f) w -= 360f;
		if (w < -180f) w += 360f;
		return w;
	}

	/** The signed shortest turn from a to b, in degrees. */
	public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }

	/** Lerp between angles along the shortest turn. */
	public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
}
