package com.obralia.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * A rotating dark spiral drawn over the screen for the number of ticks
 * given to {@link #watch(int)}, fading out over its last ticks.
 */
public final class SpiralOverlay {

    private static final float TURNS = 4f;
    private static final int SEGMENTS = 72;
    private static final int FADE_TICKS = 20;
    private static final float MAX_ALPHA = 0.65f;

    private static int remaining;
    private static float angle;

    private SpiralOverlay() {}

    public static void watch(int ticks) {
        // Taking the max means a shorter request never cuts a longer one short.
        remaining = Math.max(remaining, ticks);
    }

    public static void reset() {
        remaining = 0;
        angle = 0f;
    }

    public static void tick() {
        if (remaining > 0) {
            remaining--;
            angle += 0.06f;
            // Wrapping keeps the angle small so float precision holds.
            if (angle > Mth.TWO_PI) angle -= Mth.TWO_PI;
        }
    }

    public static void render(GuiGraphics gfx, DeltaTracker delta) {
        if (remaining <= 0 || Minecraft.getInstance().player == null) return;

        int width = gfx.guiWidth(), height = gfx.guiHeight();
        int cx = width / 2, cy = height / 2;
        // 0.75 of the longer side is past the half-diagonal of a 16:9 screen, so the rim reaches
        // the corners.
        float reach = Math.max(width, height) * 0.75f;

        // Fade out over the last FADE_TICKS ticks so the spiral clears, not pops.
        float ramp = Math.min(1f, remaining / (float) FADE_TICKS);
        // For example, 10 ticks left gives 0.65 * 0.5 = 0.325 alpha.
        float alpha = MAX_ALPHA * ramp;
        // Extrapolates at the same 0.06 per tick that tick() adds.
        float spin = angle + delta.getGameTimeDeltaPartialTick(false) * 0.06f;

        // 72 * 4 = 288 points across the four turns.
        int steps = Math.round(SEGMENTS * TURNS); // one point per segment
        for (int i = 0; i < steps; i++) {
            float t = i / (float) SEGMENTS;     // 0 core .. TURNS rim
            float radius = reach * (t / TURNS); // linear: a classic Archimedean spiral
            float theta = t * Mth.TWO_PI + spin;
            int x = cx + Math.round(Mth.cos(theta) * radius);
            int y = cy + Math.round(Mth.sin(theta) * radius);
            int thick = 1 + Math.round(t * 3); // thicker toward the rim
            // Every square uses the same alpha, 0.65 * 255 = 165 at full strength; overlaps darken
            // further.
            int shade = (int) (alpha * 255) << 24;
            // A square of side 2 * thick centred on the point.
            gfx.fill(x - thick, y - thick, x + thick, y + thick, shade);
        }
    }
}
