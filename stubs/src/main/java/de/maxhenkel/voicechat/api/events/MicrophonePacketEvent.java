// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

/** Fired on the server for each microphone packet a player sends. */
public class MicrophonePacketEvent {
	private final VoicechatConnection sender;
	private final MicrophonePacket packet;

	public MicrophonePacketEvent(VoicechatConnection sender, MicrophonePacket packet) {
		this.sender = sender;
		this.packet = packet;
	}

	public VoicechatConnection getSenderConnection() {
		return sender;
	}

	public MicrophonePacket getPacket() {
		return packet;
	}
}
