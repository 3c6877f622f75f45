package com.obralia.voice;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Simple Voice Chat integration: listens to every microphone packet on the
 * server, decodes the Opus data and computes a loudness level for the speaker.
 *
 * Each computed level is published via
 * {@link VoiceLevels#report(java.util.UUID, float)}, which feeds the per-tick
 * decay and sync.
 */
@ForgeVoicechatPlugin
public class RepoVoicechatPlugin implements VoicechatPlugin {

    /** Max value of a signed 16-bit PCM sample. */
    private static final int SAMPLE_MAX = 32768;

    private VoicechatApi api;
    /** An Opus decoder keeps the state of one stream, so each speaker gets their own. */
    private final Map<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();

    @Override
    public String getPluginId() {
        return "repo";
    }

    @Override
    public void initialize(VoicechatApi api) {
        this.api = api;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophone);
    }

    private void onMicrophone(MicrophonePacketEvent event) {
        // Packets without a sender connection are ignored, as are packets arriving before
        // initialize has handed over the api.
        if (event.getSenderConnection() == null || api == null) return;
        UUID uuid = event.getSenderConnection().getPlayer().getUuid();
        OpusDecoder decoder = decoders.computeIfAbsent(uuid, id -> api.createDecoder());

        byte[] opus = event.getPacket().getOpusEncodedData();
        if (opus == null || opus.length == 0) {
            // An empty frame zeroes the level at once instead of waiting for the tick decay.
            VoiceLevels.silence(uuid);
            return;
        }

        short[] pcm;
        // Decode calls on a speaker's decoder are serialized; a closed decoder drops the packet
        // without reporting.
        synchronized (decoder) {
            if (decoder.isClosed()) return;
            pcm = decoder.decode(opus);
        }
        if (pcm == null || pcm.length == 0) return;

        double sum = 0;
        for (short s : pcm) {
            // Normalizes each sample to [-1, 1); for example, 16384 becomes 0.5 and adds 0.25 to
            // the sum.
            double v = s / (double) SAMPLE_MAX;
            sum += v * v;
        }
        // An RMS of 0.1 gives level 0.4, and any RMS of 0.25 or more saturates at 1.
        float rms = (float) Math.sqrt(sum / pcm.length);
        // Scale the RMS up so quiet speech is visible, clamped to [0, 1].
        float level = Math.clamp(rms * 4.0f, 0f, 1f);
        VoiceLevels.report(uuid, level);
    }
}
