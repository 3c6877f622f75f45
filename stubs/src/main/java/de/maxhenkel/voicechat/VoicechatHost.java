// Stand-in for the host (Simple Voice Chat), not the real mod: registers its plugins and sends microphone packets.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class VoicechatHost {
	// 20 ms at 48 kHz
	private static final int FRAME = 960;

	private final EventRegistration events = new EventRegistration();
	private final Map<UUID, Deque<byte[]>> queued = new LinkedHashMap<>();

	/** Registers each plugin as the voice chat mod does: its events, then initialize. */
	public void load(List<Class<?>> plugins) throws ReflectiveOperationException {
		for (Class<?> type : plugins) {
			VoicechatPlugin plugin = (VoicechatPlugin) type.getConstructor().newInstance();
			plugin.registerEvents(events);
			plugin.initialize(new VoicechatApi());
		}
	}

	/** A 440 Hz tone of amplitude amp (0..1) lasting ms, queued as 20 ms Opus frames from that player's microphone. */
	public void speak(UUID player, int ms, double amp) throws OpusException {
		OpusEncoder encoder = new OpusEncoder(OpusDecoder.SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP);
		Deque<byte[]> frames = queued.computeIfAbsent(player, k -> new ArrayDeque<>());
		short[] pcm = new short[FRAME];
		byte[] out = new byte[1275];
		for (int f = 0; f < ms / 20; f++) {
			for (int i = 0; i < FRAME; i++) {
				pcm[i] = (short) (amp * Short.MAX_VALUE * Math.sin(2 * Math.PI * 440 * (f * FRAME + i) / OpusDecoder.SAMPLE_RATE));
			}
			frames.add(Arrays.copyOf(out, encoder.encode(pcm, 0, FRAME, out, 0, out.length)));
		}
	}

	/** Sends the next queued frame of each speaking player; called once a tick. */
	public void tick() {
		queued.forEach((player, frames) -> events.post(new MicrophonePacketEvent(
			new VoicechatConnection(new ServerPlayer(player)), new MicrophonePacket(frames.poll()))));
		queued.values().removeIf(Deque::isEmpty);
	}
}
