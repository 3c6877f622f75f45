// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.syncher;

/** The kind of value a synched entry holds. */
public interface EntityDataSerializer<T> {
}
