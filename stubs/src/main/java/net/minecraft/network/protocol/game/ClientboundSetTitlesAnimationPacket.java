// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The ticks a title takes to fade in, stays, and takes to fade out. */
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {}
