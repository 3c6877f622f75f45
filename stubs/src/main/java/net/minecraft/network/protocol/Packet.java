// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.protocol;

/** A game packet sent to a player's client. */
public interface Packet {}
