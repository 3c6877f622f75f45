// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.util;

/** Odd helpers. */
public final class Util {
	private Util() {}

	/** Milliseconds from a steady clock. */
	public static long getMillis() {
		return System.nanoTime() / 1_000_000L;
	}
}
