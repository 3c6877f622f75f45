// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;

/** What the voice chat mod hands its plugins. */
public class VoicechatApi {
	public OpusDecoder createDecoder() {
		return new OpusDecoder();
	}
}
