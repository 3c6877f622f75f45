// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api;

/** A player's voice connection. */
public class VoicechatConnection {
	private final ServerPlayer player;

	public VoicechatConnection(ServerPlayer player) {
		this.player = player;
	}

	public ServerPlayer getPlayer() {
		return player;
	}
}
