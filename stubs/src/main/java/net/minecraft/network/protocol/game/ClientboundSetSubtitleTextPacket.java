// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows this text as the subtitle on the player's screen. */
public record ClientboundSetSubtitleTextPacket(Component text) implements Packet {}
