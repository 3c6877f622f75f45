// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.syncher;

/** The key of one synched entry. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
