package com.obralia.voice;

import static com.obralia.client.ClientScreensTest.run;
import static com.obralia.client.ClientWorldTest.call;
import static com.obralia.client.ClientWorldTest.first;
import static com.obralia.client.ClientWorldTest.serverPlayer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import launcher.Launcher;

/** The voice chat host sends a player's microphone; the plugin measures it, the clients and monsters get it. */
class VoiceTest {
	private static final UUID ALICE = UUID.nameUUIDFromBytes("Alice".getBytes(StandardCharsets.UTF_8));

	private static float level(Launcher game) throws Exception {
		return (float) call(game.load("com.obralia.voice.VoiceLevels"), "loudness", ALICE);
	}

	/** Whether the player's model on the client has its jaw open: the head tipped, the hat turned back. */
	private static boolean jaw(Launcher game) {
		return game.run("render").stream().anyMatch(l -> l.startsWith("minecraft:player") && l.contains("player.png") && l.contains("hat("));
	}

	/** Runs the ticks; whether on any of them the monster remembered a noise made where the player stands. */
	private static boolean heard(Launcher game, Object monster, int ticks) throws Exception {
		boolean heard = false;
		for (int i = 0; i < ticks; i++) {
			game.run("tick");
			Object noise = call(monster, "noisePos");
			heard |= noise != null && (double) call(noise, "distanceTo", call(serverPlayer(game), "position")) < 0.01;
		}
		return heard;
	}

	@Test
	void aLoudToneOpensThatPlayersJawOnTheClientAndMonstersHearItButSilenceDoesNot() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "/repo start", "/repo door", "tick 70");
		// in the spawn room past the truck's safe zone, where no monster spawns; crouching, so that the steps
		// make no noise once the step of the teleport is heard
		String[] cart = first(game, "repo:cart");
		run(game, "key sneak down", "tp " + (Double.parseDouble(cart[1]) + 6) + " " + cart[2] + " " + cart[3], "tick 10");
		// a duck at the player's feet: it never hunts, so it listens
		Object player = serverPlayer(game), level = call(player, "level");
		Object duck = call(game.load("com.obralia.entity.ModMonsters").getField("DUCK").get(null), "create", level,
			game.load("net.minecraft.world.entity.EntitySpawnReason").getField("COMMAND").get(null));
		call(duck, "setPos", call(player, "position"));
		call(level, "addFreshEntity", duck);

		// a silent tone: 20 frames, one a tick
		run(game, "voice Alice 400 0");
		assertFalse(heard(game, duck, 20));
		assertEquals(0f, level(game));
		assertFalse(jaw(game));

		run(game, "voice Alice 400 0.5");
		assertTrue(heard(game, duck, 12));
		assertTrue(level(game) > 0.6f, "level " + level(game));
		assertTrue(jaw(game));
		// the tone over, the level decays and the jaw closes
		run(game, "tick 40");
		assertEquals(0f, level(game));
		assertFalse(jaw(game));

		// someone else on the microphone at the same time, silent, leaves her loudness as it is
		run(game, "join Bob", "voice Alice 400 0.5", "voice Bob 400 0", "tick 8");
		assertTrue(level(game) > 0.6f, "level " + level(game));
	}
}
