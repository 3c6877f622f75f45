package com.obralia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import launcher.Launcher;

/** The client's HUD, tablet and title screen, drawn by the host's GUI and looked at as PNGs. */
public class ClientScreensTest {
	public static List<String> run(Launcher game, String... commands) {
		List<String> out = new ArrayList<>();
		for (String command : commands) out.addAll(game.run(command));
		return out;
	}

	static BufferedImage shot(Launcher game) throws Exception {
		Path file = Files.createTempFile("gui", ".png");
		game.run("shot " + file);
		return ImageIO.read(file.toFile());
	}

	/** How many pixels of exactly that colour lie in the box x0..x1, y0..y1. */
	static int count(BufferedImage image, int color, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (image.getRGB(x, y) == color) n++;
		return n;
	}

	static int count(BufferedImage image, int color) {
		return count(image, color, 0, 0, image.getWidth(), image.getHeight());
	}

	@Test
	void hudShowsVitalsThreeSlotsAndCreditsOrTheHaulAndHidesVanillaLayers() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "join Bob", "tick 1", "key playerlist down");
		BufferedImage idle = shot(game);
		// health and energy icons, tinted with their colours
		assertEquals(0xFF39E05B, idle.getRGB(15, 15));
		assertEquals(0xFFF2C21B, idle.getRGB(15, 37));
		// the selected first of three slots; nothing right of the third
		assertEquals(0xFFF0F0F0, idle.getRGB(199, 242));
		assertTrue(idle.getRGB(259, 242) >>> 24 > 0);
		assertEquals(0, idle.getRGB(289, 242) >>> 24);
		assertEquals(0, count(idle, 0xFF404040));
		// the game's health, experience, contextual bar and player list are not drawn
		assertEquals(0, count(idle, 0xFFD02020) + count(idle, 0xFF80FF20) + count(idle, 0xFF4060A0));
		assertEquals(0, count(idle, 0xFFFFFFFF, 180, 10, 300, 30));
		// outside a run the top right shows the credits only: no quota, no extraction line
		assertTrue(count(idle, 0xFF35C95A, 380, 5, 480, 25) > 0);
		assertEquals(0, count(idle, 0xFF4DE86B) + count(idle, 0xFFE8641E));

		// in a run: the haul over the quota, and "extractions / pads"; level 1 has one pad, level 4 two or more
		run(game, "/repo start", "/repo door", "tick 70");
		BufferedImage first = shot(game);
		assertTrue(count(first, 0xFF4DE86B, 380, 5, 480, 25) > 0);
		assertTrue(count(first, 0xFFE8641E, 420, 28, 480, 46) > 0);
		run(game, "/repo next", "/repo next", "/repo next", "/repo door", "tick 70");
		assertFalse(same(first.getSubimage(420, 28, 60, 18), shot(game).getSubimage(420, 28, 60, 18)),
			"the extraction readout still reads 0 / 1");
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++) if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
		return true;
	}

	@Test
	void holdingTheMapKeyRaisesTheTabletWithRoomsDoorsPadsLootCartAndPlayer() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "/repo start", "tick 5", "key map down", "tick 6");
		// no floor yet: no tablet
		assertEquals(0, shot(game).getRGB(125, 57) >>> 24);
		run(game, "/repo door", "tick 70", "tick 6");
		BufferedImage map = shot(game);
		assertEquals(0xFF23262B, map.getRGB(125, 57));
		assertTrue(count(map, 0xFF1E4034) > 16 * 400, "rooms");
		assertTrue(count(map, 0xFF49A88A) + count(map, 0xFFB85A2B) > 0, "doors");
		// the lit pad sits in the spawn cell, under the player
		assertTrue(count(map, 0xFFFFD24A, 132, 64, 350, 210) > 0, "pad");
		assertTrue(count(map, 0xFFFF8A3D) > 0, "cart");
		assertTrue(count(map, 0xFF7FE9FF) > 0, "player");
		// loot is spotted once a player stands near it
		String prop = run(game, "entities 40").stream().filter(l -> l.contains("heavy_prop")).findFirst().orElseThrow();
		String[] at = prop.split(" ");
		run(game, "tp " + at[3] + " " + at[4] + " " + at[5], "tick 20");
		assertTrue(count(shot(game), 0xFFC77BFF) > 0, "loot");
		// released, the tablet slides away within five ticks
		run(game, "key map up", "tick 6");
		assertEquals(0, shot(game).getRGB(125, 57) >>> 24);
	}

	@Test
	void titleScreenIsTheModsMenuWithFlatButtonsEachOpeningItsScreen() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice");
		assertEquals(List.of("screen: RepoTitleScreen"), game.run("screen title"));
		BufferedImage menu = shot(game);
		// Quit's flat panel: the left accent and faint top edge, no grey sprite
		assertEquals(0xFF8FB4C8, menu.getRGB(30, 211));
		assertEquals(0, count(menu, 0xFF6F6F6F));
		String[][] buttons = {{"115", "SelectWorldScreen"}, {"137", "JoinMultiplayerScreen"},
			{"167", "SkinCustomizationScreen"}, {"190", "OptionsScreen"}};
		for (String[] button : buttons) {
			run(game, "screen title");
			List<String> out = game.run("click 40 " + button[0]);
			assertEquals(List.of("Alice sound: repo:menu.action", "screen: " + button[1]), out);
		}
		Object mc = game.load("net.minecraft.client.Minecraft").getMethod("getInstance").invoke(null);
		run(game, "screen title", "click 40 215");
		assertEquals(false, mc.getClass().getMethod("isRunning").invoke(mc));
		// the client has stopped: the session ends, every player gone
		assertTrue(game.ended());
		assertEquals(List.of("error: java.lang.IllegalStateException: no player has joined"), game.run("entities"));
	}
}
