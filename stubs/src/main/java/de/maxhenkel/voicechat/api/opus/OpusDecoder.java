// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api.opus;

import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

/** Decodes 48 kHz mono Opus frames to 16-bit PCM through Concentus. */
public class OpusDecoder {
	public static final int SAMPLE_RATE = 48000;
	// the longest Opus frame, 120 ms
	private static final int MAX_FRAME = 5760;

	private final io.github.jaredmdobson.concentus.OpusDecoder decoder;
	private boolean closed;

	public OpusDecoder() {
		try {
			decoder = new io.github.jaredmdobson.concentus.OpusDecoder(SAMPLE_RATE, 1);
		} catch (OpusException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The samples of one frame; none for data that is no Opus frame. */
	public short[] decode(byte[] data) {
		short[] pcm = new short[MAX_FRAME];
		try {
			return Arrays.copyOf(pcm, decoder.decode(data, 0, data.length, pcm, 0, MAX_FRAME, false));
		} catch (OpusException e) {
			return new short[0];
		}
	}

	public boolean isClosed() {
		return closed;
	}
}
