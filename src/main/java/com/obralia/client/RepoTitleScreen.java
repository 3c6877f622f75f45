package com.obralia.client;

import com.obralia.RepoMod;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.SkinCustomizationScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Our main menu: an animated backdrop (or a painted dusk forest when the
 * backdrop texture is missing), the logo and version, the menu entries on
 * the left and the credits bottom-right.
 */
public final class RepoTitleScreen extends Screen {

    /** Per-frame animated backdrop — a grid sprite sheet of video frames. */
    private static final Identifier BACKDROP = RepoMod.id("textures/gui/menu_backdrop.png");
    private static final Identifier LOGO = RepoMod.id("textures/gui/logo.png");
    /**
     * 4096 / 512 gives 8 columns and 5184 / 288 gives 18 rows: 144 frames. FRAME_COUNT must not
     * exceed columns times rows.
     */
    private static final int SHEET_WIDTH = 4096;
    private static final int SHEET_HEIGHT = 5184;
    private static final int FRAME_WIDTH = 512;
    private static final int FRAME_HEIGHT = 288;
    private static final int FRAME_COLUMNS = SHEET_WIDTH / FRAME_WIDTH;
    private static final int FRAME_COUNT = 144;
    /**
     * At 41 ms a frame, the 144 frames loop in about 5.9 seconds.
     */
    private static final long FRAME_MILLIS = 41L; // 24 fps

    private static final int LEFT = 30, LOGO_TOP = 26, MENU_TOP = 106;
    private static final int ENTRY_WIDTH = 210;
    private static final int GROUP_GAP = 8; // breathing room between the groups
    /** The wordmark: its source art scaled to a readable width. */
    private static final int LOGO_FILE_WIDTH = 512, LOGO_FILE_HEIGHT = 117,
            LOGO_WIDTH = 224, LOGO_HEIGHT = 51;
    private static final int COLOR_VERSION = 0xFFCC7A1E;
    private static final int COLOR_CREDIT = 0x99CCC6B8; // faint
    private static final int CREDIT_MARGIN = 6;

    private static final int SKY_TOP = 0xFF0B0D11;     // near-black night
    private static final int SKY_HORIZON = 0xFF8E8C80; // pale haze
    private static final int GROUND = 0xFF121310;      // near-black pine floor
    private static final float HORIZON = 0.58f;        // a little below mid-screen

    public RepoTitleScreen() {
        super(Component.literal("R.E.P.O."));
    }

    /** Never pauses the game. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Escape does not close the title screen. */
    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    protected void init() {
        // Entries sit 22px apart, with GROUP_GAP between groups: y = 106, 128, 158, 180, 210.
        int y = MENU_TOP;
        y = entry(y, "menu.repo.singleplayer",
                () -> minecraft.setScreen(new SelectWorldScreen(this)));
        y = entry(y, "menu.repo.multiplayer",
                () -> minecraft.setScreen(new JoinMultiplayerScreen(this)));
        y += GROUP_GAP;
        y = entry(y, "menu.repo.customize",
                () -> minecraft.setScreen(new SkinCustomizationScreen(this, minecraft.options)));
        y = entry(y, "menu.repo.settings",
                () -> minecraft.setScreen(new OptionsScreen(this, minecraft.options)));
        y += GROUP_GAP;
        entry(y, "menu.repo.quit", () -> minecraft.stop());
    }

    /**
     * Adds one menu button and returns the y for the next entry.
     */
    private int entry(int y, String key, java.lang.Runnable action) {
        addRenderableWidget(new MenuEntry(LEFT, y, ENTRY_WIDTH,
                Component.translatable(key), button -> action.run()));
        return y + MenuEntry.HEIGHT;
    }

    /** Replaces the vanilla background; drawn before the widgets. */
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Checked every frame; the painted dusk forest is used only when the backdrop texture is
        // absent.
        if (minecraft.getResourceManager().getResource(BACKDROP).isPresent()) {
            // Driven by wall-clock time, not ticks. At 10,000 ms this gives frame 243 % 144 = 99,
            // which is column 3, row 12.
            int frame = (int) ((Util.getMillis() / FRAME_MILLIS) % FRAME_COUNT);
            int column = frame % FRAME_COLUMNS, row = frame / FRAME_COLUMNS;
            // Stretch the current frame over the whole screen.
            gfx.blit(RenderPipelines.GUI_TEXTURED, BACKDROP, 0, 0,
                    column * FRAME_WIDTH, row * FRAME_HEIGHT, width, height,
                    FRAME_WIDTH, FRAME_HEIGHT, SHEET_WIDTH, SHEET_HEIGHT);
            drawMenuScrim(gfx);
            return;
        }

        // The horizon sits at 58% of the height; a 240px screen gives row 139.
        int horizon = Math.round(height * HORIZON);
        // One 1px row per y. Math.max(..., 1) avoids dividing by zero when the horizon lands on 0
        // or on the full height.
        for (int y = 0; y < height; y++) {
            int colour = y < horizon
                    ? blend(SKY_TOP, SKY_HORIZON, (float) y / Math.max(horizon, 1))
                    : blend(SKY_HORIZON, GROUND, (float) (y - horizon) / Math.max(height - horizon, 1));
            gfx.fill(0, y, width, y + 1, colour);
        }
        drawTreeline(gfx, horizon);
        // Subtle vignette around the screen edges.
        for (int i = 0; i < 24; i++) {
            // A 0x08 alpha is stacked once per strip of the 24, so the outermost pixels darken
            // most and the corners take both sides.
            int shade = 0x08000000;
            gfx.fill(0, i, width, i + 1, shade);
            gfx.fill(0, height - i - 1, width, height - i, shade);
            gfx.fill(i, 0, i + 1, height, shade);
            gfx.fill(width - i - 1, 0, width - i, height, shade);
        }
    }

    /** Darkens the menu's side of the backdrop. */
    private void drawMenuScrim(GuiGraphics gfx) {
        // Covers 45% of the width, but never less than 200px.
        int span = Math.max(width * 45 / 100, 200);
        for (int x = 0; x < span; x++) {
            // 0x99 (153) alpha at x = 0, falling linearly to clear at span.
            int alpha = Math.round(0x99 * (1f - (float) x / span)); // 60% -> clear
            gfx.fill(x, 0, x + 1, height, alpha << 24);
        }
    }

    /** Two ranks of pines: a faint far line and a darker near one. */
    private void drawTreeline(GuiGraphics gfx, int horizon) {
        // Arguments: base row, half-width, spacing, height, colour and phase.
        drawRank(gfx, horizon - 2, 17, 12, 10, 0x33404846, 0); // far: short, faint
        drawRank(gfx, horizon + 5, 13, 9, 18, 0x99141A1C, 5);  // near: tall, dark
    }

    /** One rank of pines, each a stack of 1px rows whose width tapers as it climbs. */
    private void drawRank(GuiGraphics gfx, int base, int half, int spacing,
                          int tall, int colour, int phase) {
        // Runs from -half to width + half so cut-off pines fill both edges.
        for (int x = -half; x < width + half; x += spacing) {
            // The seed comes from the tree's column index, so heights stay the same from frame to
            // frame; abs covers negative x.
            int seed = Math.abs(x / spacing + phase);
            // This local height shadows the screen height inside the loop. (seed * 7 + 3) % 11
            // ranges 0..10.
            int height = tall + (seed * 7 + 3) % 11 - 4; // tall - 4 .. tall + 6 rows
            for (int i = 0; i < height; i++) {
                // Shrinks toward half at the top; with half 13 and height 13, row 6 is inset 6px
                // per side.
                int shrink = Math.round(half * ((float) i / height)); // bottom-up taper
                gfx.fill(x - half + shrink, base - i, x + half - shrink, base - i + 1, colour);
            }
        }
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Wordmark and credits come after super.render so they draw over the backdrop and buttons.
        super.render(gfx, mouseX, mouseY, partialTick); // background, then the widgets
        drawWordmark(gfx);    // logo + version
        drawCredits(gfx);
    }

    private void drawWordmark(GuiGraphics gfx) {
        // The 512x117 source is drawn at 224x51, about 0.44 scale on both axes.
        gfx.blit(RenderPipelines.GUI_TEXTURED, LOGO,
                LEFT, LOGO_TOP, 0, 0, LOGO_WIDTH, LOGO_HEIGHT,
                LOGO_FILE_WIDTH, LOGO_FILE_HEIGHT, LOGO_FILE_WIDTH, LOGO_FILE_HEIGHT);
        String version = "v" + RepoMod.version() + "  [MINECRAFT]";
        gfx.drawString(font, version, LEFT + 3, LOGO_TOP + LOGO_HEIGHT + 6,
                COLOR_VERSION, true);
    }

    /** Bottom-right — disclaimer and authorship */
    private void drawCredits(GuiGraphics gfx) {
        String author = "made by mod_author";
        String disclaimer = Component.translatable("menu.repo.disclaimer").getString();

        // Two right-aligned lines stacked 10px apart above the bottom margin.
        gfx.drawString(font, disclaimer, width - CREDIT_MARGIN - font.width(disclaimer),
                height - CREDIT_MARGIN - 10 * 2, COLOR_CREDIT, true);
        gfx.drawString(font, author, width - CREDIT_MARGIN - font.width(author),
                height - CREDIT_MARGIN - 10, COLOR_CREDIT, true);
    }

    /**
     * Lerps each RGB channel and forces full alpha; t is clamped to 0..1.
     */
    private static int blend(int from, int to, float t) {
        t = Mth.clamp(t, 0f, 1f);
        int r = Mth.lerpInt(t, from >> 16 & 0xFF, to >> 16 & 0xFF);
        int g = Mth.lerpInt(t, from >> 8 & 0xFF, to >> 8 & 0xFF);
        int b = Mth.lerpInt(t, from & 0xFF, to & 0xFF);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
