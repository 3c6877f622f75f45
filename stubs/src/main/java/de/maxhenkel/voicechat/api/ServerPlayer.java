// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

/** The voice chat mod's view of a player. */
public class ServerPlayer {
	private final UUID uuid;

	public ServerPlayer(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}
}
