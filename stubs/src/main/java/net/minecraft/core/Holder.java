// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core;

/** A reference to a registered value. */
public interface Holder<T> {
	T value();

	static <T> Holder<T> direct(T value) {
		return () -> value;
	}
}
