// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: the packets it is sent reach that player's screen. */
public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	private Component subtitle;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/** A subtitle waits for the next title and shows under it. */
	public void send(Packet packet) {
		if (packet instanceof ClientboundSetSubtitleTextPacket p) subtitle = p.text();
		if (packet instanceof ClientboundSetTitleTextPacket p) {
			player.show("title", p.text());
			if (subtitle != null && !subtitle.getString().isEmpty()) player.show("subtitle", subtitle);
			subtitle = null;
		}
	}

	/** Moves the player to the spot and turns it, as the client is told to. */
	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.snapTo(x, y, z, yRot, xRot);
	}
}
