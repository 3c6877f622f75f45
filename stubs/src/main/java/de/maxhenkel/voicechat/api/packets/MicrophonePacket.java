// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api.packets;

/** One microphone frame, Opus encoded. */
public class MicrophonePacket {
	private final byte[] opus;

	public MicrophonePacket(byte[] opus) {
		this.opus = opus;
	}

	public byte[] getOpusEncodedData() {
		return opus;
	}
}
