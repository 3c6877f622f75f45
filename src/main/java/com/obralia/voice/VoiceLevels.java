package com.obralia.voice;

import com.obralia.net.Net;
import com.obralia.net.VoiceSyncPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tracks the most recent microphone level of each player on the server and
 * ticks a decay that fades them back to silence. A {@link VoiceSyncPayload}
 * is emitted only when a player's level changes by at least the sync
 * threshold, or when it drops to silence.
 */
public final class VoiceLevels {
    private VoiceLevels() {}

    /** Amount of level subtracted per server tick to fade toward silence. */
    private static final float DECAY = 0.12f;
    /** Threshold below which a player is considered silent. */
    private static final float SILENCE = 0.02f;
    /** Broadcast only when the level differs by at least this amount. */
    private static final float SYNC_THRESHOLD = 0.06f;

    /**
     * Both maps are written by the microphone handler and by tick, hence concurrent maps.
     */
    private static final Map<UUID, Float> LEVELS = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> SYNCED = new ConcurrentHashMap<>();

    /** Called from the Simple Voice Chat plugin with the loudness of the most recent opus packet. */
    public static void report(UUID speaker, float level) {
        // keep the loudest recent sample; the tick will decay it toward zero
        LEVELS.merge(speaker, level, Math::max);
    }

    /** Called when a packet carries no opus data (silence frame). */
    public static void silence(UUID speaker) {
        LEVELS.put(speaker, 0f);
    }

    public static float loudness(UUID speaker) {
        return LEVELS.getOrDefault(speaker, 0f);
    }

    public static void forget(UUID speaker) {
        LEVELS.remove(speaker);
        SYNCED.remove(speaker);
    }

    /** Per-tick decay + delta-sync. Call once per server tick. */
    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            // A level of 0.5 decays 0.38, 0.26, 0.14, 0.02, and at 0.02 it counts as silent and
            // becomes 0 on the fourth tick. Read and written in one step, so a report that comes
            // in meanwhile is not overwritten.
            Float decayed = LEVELS.computeIfPresent(id, (k, raw) -> {
                float l = Math.max(0f, raw - DECAY);
                return l <= SILENCE ? 0f : l;
            });
            // Players who never reported a level are skipped and never broadcast.
            if (decayed == null) continue;
            float level = decayed;

            // The -1 default marks a never-synced player, so the first tick always broadcasts
            // because the difference is at least 1.
            float lastSynced = SYNCED.getOrDefault(id, -1f);
            // This forces a final zero broadcast even for a small drop; for example, synced 0.05
            // falling to 0 differs by only 0.05, under the threshold.
            boolean transitions = level == 0f && lastSynced != 0f;
            if (transitions || Math.abs(level - lastSynced) >= SYNC_THRESHOLD) {
                SYNCED.put(id, level);
                broadcast(player, level);
            }
        }
    }

    private static void broadcast(ServerPlayer speaker, float level) {
        VoiceSyncPayload payload = new VoiceSyncPayload(speaker.getId(), level);
        // send to everyone tracking the speaker and to the speaker too
        Net.sendToTracking(speaker, payload);
        Net.sendTo(speaker, payload);
    }
}
