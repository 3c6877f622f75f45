/*
 * Tests the jobs of a run and a session through Launcher, which starts the game and answers text
 * commands such as join, tick, key and /repo with the lines players receive. Helpers reach game
 * internals by reflection: get reads a static field, call invokes a public no-argument method,
 * server and player find the running server and a player by name, and where sums up a player in
 * one line. inLevel joins the given players, starts a run, opens the door and ticks until the
 * floor is built, which several tests use as their start.
 */
package com.obralia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import launcher.Launcher;

/** One test for each job of the run and the session, through the launcher's console. */
class RunJobsTest {

	/**
	 * Only static fields can be read this way, since get receives null.
	 */
	static Object get(Launcher game, String type, String field) throws Exception {
		Field f = game.load(type).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	static Object call(Object target, String method) throws Exception {
		// getMethod finds public methods, inherited ones too, and only those without parameters.
		return target.getClass().getMethod(method).invoke(target);
	}

	static Object server(Launcher game) throws Exception {
		return game.load("net.minecraftforge.server.ServerLifecycleHooks").getMethod("getCurrentServer").invoke(null);
	}

	static Object player(Launcher game, String name) throws Exception {
		Object players = call(server(game), "getPlayerList");
		return players.getClass().getMethod("getPlayerByName", String.class).invoke(players, name);
	}

	/** The player's dimension, game mode and health, e.g. "repo:facility SURVIVAL 20.0". */
	static String where(Launcher game, String name) throws Exception {
		Object player = player(game, name);
		return call(call(call(player, "level"), "dimension"), "identifier") + " " + call(player, "gameMode") + " " + call(player, "getHealth");
	}

	static String status(Launcher game) {
		// Only the first line of the answer is returned.
		return game.run("/repo status").get(0);
	}

	/** A run at level 1 with the floor built, the given players in it (the first is the operator). */
	static Launcher inLevel(String... players) throws Exception {
		Launcher game = Launcher.start();
		for (String player : players) game.run("join " + player);
		game.run("/repo start");
		game.run("/repo door");
		// In truckButtonOpensTheDoorAndBuildsTheFloor the arrival lands on the 60th tick after the
		// truck button; 61 ticks here follow /repo door.
		game.run("tick 61");
		return game;
	}

	@Test
	void modLoadRegistersContentLoadsRoomsAndSetsUpTheClient() throws Exception {
		Launcher game = Launcher.start();
		Class<?> id = game.load("net.minecraft.resources.Identifier");
		// Each pair names a BuiltInRegistries field and an id that is parsed with Identifier.parse
		// and must be found in that registry.
		for (String[] entry : new String[][] { { "ITEM", "repo:pistol" }, { "ENTITY_TYPE", "repo:cart" }, { "ENTITY_TYPE", "repo:gnome" },
				{ "SOUND_EVENT", "repo:menu.hover" }, { "DATA_COMPONENT_TYPE", "repo:heavy" } }) {
			Object registry = get(game, "net.minecraft.core.registries.BuiltInRegistries", entry[0]);
			Object key = id.getMethod("parse", String.class).invoke(null, entry[1]);
			Object value = registry.getClass().getMethod("getOptional", id).invoke(registry, key);
			assertTrue((Boolean) call(value, "isPresent"), entry[1]);
		}
		Class<?> theme = game.load("com.obralia.level.MapTheme");
		Object manor = theme.getField("MANOR").get(null);
		// The manor theme must have at least one room template.
		assertFalse(((List<?>) game.load("com.obralia.level.RoomTemplates").getMethod("of", theme).invoke(null, manor)).isEmpty());
		game.run("join alice");
		// the client is set up: the mod's key mappings are registered
		assertFalse(game.run("key grab press").stream().anyMatch(l -> l.startsWith("error")));
	}

	@Test
	void joiningPlayerIsGreetedWithTheCommandThatFitsTheRun() throws Exception {
		Launcher game = Launcher.start();
		List<String> alice = game.run("join alice");
		assertTrue(alice.contains("alice chat: Welcome to the facility"), alice.toString());
		assertTrue(alice.contains("alice chat: Start a run: /repo start [click: /repo start]"), alice.toString());
		game.run("/repo start");
		game.run("key hotbar.3 press");
		game.run("tick 2");
		// what the client knows is forgotten; the next join syncs the run and the eye styles again
		game.load("com.obralia.client.ClientEyeState").getMethod("reset").invoke(null);
		game.load("com.obralia.client.RepoHud").getMethod("reset").invoke(null);
		List<String> bob = game.run("join bob");
		assertTrue(bob.contains("bob chat: A run is under way: /repo status [click: /repo status]"), bob.toString());
		assertFalse(bob.stream().anyMatch(l -> l.contains("/repo start")));
		// the welcome goes to the one who joined
		assertTrue(bob.stream().allMatch(l -> l.startsWith("bob ")), bob.toString());
		// One tick lets the sync reach the client state.
		game.run("tick 1");
		assertTrue((Boolean) get(game, "com.obralia.client.RepoHud", "inRun"));
		// Alice's earlier hotbar.3 press is expected to be stored as style 2.
		assertEquals(2, ((Map<?, ?>) get(game, "com.obralia.client.ClientEyeState", "STYLES")).get(call(player(game, "alice"), "getId")));
	}

	@Test
	void aLeavingPlayerIsForgottenAndTheClientResetWhileTheOthersStay() throws Exception {
		Launcher game = inLevel("alice", "bob");
		// Takes the id of the first gnome or headman in the listing, without its '#'.
		String monster = game.run("entities 200").stream().filter(l -> l.matches("#\\d+ repo:(gnome|headman) .*"))
			.findFirst().orElseThrow().split(" ")[0].substring(1);
		game.run("as bob key hotbar.5 press");
		game.run("tick 2");
		game.run("interact " + monster);
		game.run("key hotbar.3 press");
		game.run("tick 2");
		Object alice = call(player(game, "alice"), "getUUID"), bob = call(player(game, "bob"), "getUUID");
		assertTrue(((Map<?, ?>) get(game, "com.obralia.player.EyeStyles", "STYLE")).containsKey(alice));
		assertTrue(((Map<?, ?>) get(game, "com.obralia.carry.MonsterGrip", "GRIPS")).containsKey(alice));
		game.run("leave alice");
		// Each pair names a class under com.obralia and a static map keyed by player UUID that
		// must lose alice.
		for (String[] state : new String[][] { { "carry.MonsterGrip", "GRIPS" }, { "player.EyeStyles", "STYLE" },
				{ "player.StaminaManager", "STATES" }, { "player.PlayerNoise", "LAST_POS" }, { "player.TumbleManager", "STATES" } }) {
			assertFalse(((Map<?, ?>) get(game, "com.obralia." + state[0], state[1])).containsKey(alice), state[0]);
		}
		assertEquals(4, ((Map<?, ?>) get(game, "com.obralia.player.EyeStyles", "STYLE")).get(bob), "bob stays");
		assertTrue(((Map<?, ?>) get(game, "com.obralia.client.ClientEyeState", "STYLES")).isEmpty());
		// the gripped monster gets its AI back
		Object entity = null;
		// The monster's id is looked up in every level, and entity keeps the last match found.
		for (Object l : (Iterable<?>) call(server(game), "getAllLevels")) {
			Object e = l.getClass().getMethod("getEntity", int.class).invoke(l, Integer.parseInt(monster));
			if (e != null) entity = e;
		}
		// Letting go of the grip gives the monster its AI back.
		assertFalse((Boolean) call(entity, "isNoAi"));
		assertFalse((Boolean) get(game, "com.obralia.client.RepoHud", "inRun"));
	}

	@Test
	void startBuildsTheTruckAndMovesEveryoneIntoIt() throws Exception {
		Launcher game = Launcher.start();
		game.run("join alice");
		game.run("join bob");
		List<String> out = game.run("/repo start");
		// quota is read after start, since the subtitle must show the run's own quota.
		int quota = (Integer) game.load("com.obralia.game.RunManager").getMethod("quota").invoke(null);
		for (String p : List.of("alice", "bob")) {
			assertTrue(out.contains(p + " title: Level 1"), out.toString());
			assertTrue(out.contains(p + " subtitle: Quota: $" + quota), out.toString());
			assertTrue(out.stream().anyMatch(l -> l.startsWith(p + " actionbar: Press the truck's button")), out.toString());
			assertEquals("repo:facility SURVIVAL 20.0", where(game, p));
		}
		// both stand at the truck's spawn, its button on the front wall
		assertTrue(game.run("as bob entities 2").get(0).endsWith("at 2044.5 65.0 5.5 health 20.0 alice"));
		assertTrue(game.run("block 2047 66 3").get(0).contains("stone_button"));
		// The iron at 2048 66 5 is turned to air on arrival in
		// truckButtonOpensTheDoorAndBuildsTheFloor.
		assertTrue(game.run("block 2048 66 5").get(0).contains("iron_block"));
	}

	@Test
	void truckButtonOpensTheDoorAndBuildsTheFloor() throws Exception {
		Launcher game = Launcher.start();
		game.run("join alice");
		game.run("/repo start");
		assertEquals(List.of("alice title: Arriving..."), game.run("useon 2047 66 3"));
		// Only the countdown's action bar lines are kept; the bar fills to 19 of 20 cells by the
		// 59th tick.
		List<String> out = game.run("tick 59").stream().filter(l -> l.startsWith("alice actionbar: ")).toList();
		assertEquals("alice actionbar: Arriving ....................", out.get(0));
		assertEquals("alice actionbar: Arriving |||||||||||||||||||.", out.get(out.size() - 1));
		assertTrue(status(game).startsWith("alice chat: REPO: PREPARING"));
		// The 60th tick brings the arrival.
		out = game.run("tick 1");
		assertTrue(out.contains("alice title: Arrived"), out.toString());
		assertTrue(out.stream().anyMatch(l -> l.startsWith("alice subtitle: The ")), out.toString());
		assertTrue(status(game).startsWith("alice chat: REPO: IN_LEVEL | level 1"));
		assertTrue(game.run("block 2048 66 5").get(0).contains("air"));
		List<String> seen = game.run("entities 200");
		for (String kind : List.of("repo:cart", "repo:heavy_prop")) {
			assertTrue(seen.stream().anyMatch(l -> l.contains(" " + kind + " ")), kind + " " + seen);
		}
		assertTrue(seen.stream().anyMatch(l -> l.matches("#\\d+ repo:(gnome|headman) .*")), seen.toString());
		// the extraction pads are lit: gold around each lodestone marker
		Object facility = get(game, "com.obralia.game.RunManager", "facility");
		for (Object pad : (Collection<?>) call(facility, "pads")) {
			// toShortString gives "x, y, z", and the block one step east of each pad must be gold.
			String[] at = call(pad, "toShortString").toString().split(", ");
			assertTrue(game.run("block " + (Integer.parseInt(at[0]) + 1) + " " + at[1] + " " + at[2]).get(0).contains("gold_block"));
		}
	}

	@Test
	void statusAnswersTheSenderAloneAndStartNeedsAnOperator() throws Exception {
		Launcher game = Launcher.start();
		game.run("join alice");
		game.run("join bob");
		// Bob is not an operator, so start is unknown to him.
		assertEquals(List.of("bob chat: Unknown or incomplete command: repo start"), game.run("as bob /repo start"));
		// Before any run the status shows level 0 and 0 / 0.
		assertEquals(List.of("bob chat: REPO: IDLE | level 0 | 0 / 0"), game.run("as bob /repo status"));
		game.run("/repo start");
		int quota = (Integer) game.load("com.obralia.game.RunManager").getMethod("quota").invoke(null);
		assertEquals(List.of("bob chat: REPO: PREPARING | level 1 | 0 / " + quota), game.run("as bob /repo status"));
	}

	@Test
	void nextBuildsTheNextLevelAndStopEndsTheRun() throws Exception {
		Launcher game = inLevel("alice", "bob");
		// a downed player and a hurt one come along, on their feet and healed
		game.run("as bob tp 2060 65 20");
		game.run("as bob kill");
		game.run("tick 2");
		assertTrue(where(game, "bob").contains("SPECTATOR"));
		Object alice = player(game, "alice");
		alice.getClass().getMethod("setHealth", float.class).invoke(alice, 5f);
		List<String> out = game.run("/repo next");
		assertTrue(out.contains("alice title: Level 2"), out.toString());
		assertEquals("repo:facility SURVIVAL 20.0", where(game, "alice"));
		assertEquals("repo:facility SURVIVAL 20.0", where(game, "bob"));
		assertTrue(status(game).startsWith("alice chat: REPO: PREPARING | level 2 |"));
		// level 1's loot and monsters are gone; the new truck stands on level 2's plot
		assertFalse(game.run("entities 4000").stream().anyMatch(l -> l.contains(" repo:")));
		// Level 2's truck button stands 2048 blocks further along x than level 1's at 2047 66 3.
		assertTrue(game.run("block 4095 66 3").get(0).contains("stone_button"));
		game.run("/repo door");
		game.run("tick 61");
		assertTrue(game.run("entities 200").stream().anyMatch(l -> l.contains(" repo:heavy_prop ")));
		assertTrue(game.run("/repo stop").contains("alice chat: The run has ended."));
		assertTrue(status(game).startsWith("alice chat: REPO: IDLE"));
		assertFalse(game.run("entities 4000").stream().anyMatch(l -> l.contains(" repo:")));
	}

	@Test
	void truckButtonInTheShopStartsTheNextLevel() throws Exception {
		Launcher game = inLevel("alice");
		// the quota met, as a banked extraction leaves it
		Field met = game.load("com.obralia.game.RunManager").getDeclaredField("quotaMet");
		met.setAccessible(true);
		// Setting quotaMet by hand skips banking a real extraction.
		met.set(null, true);
		List<String> shop = game.run("useon 2047 66 3");
		assertTrue(shop.stream().anyMatch(l -> l.startsWith("alice chat: The shop is open")), shop.toString());
		// Only the first 40 characters are compared, so the money after the level number is not
		// checked.
		assertEquals("alice chat: REPO: INTERMISSION | level 1", status(game).substring(0, 40));
		// The same button, pressed in the shop, starts the next level.
		List<String> out = game.run("useon 2047 66 3");
		assertTrue(out.contains("alice title: Level 2"), out.toString());
		assertTrue(status(game).startsWith("alice chat: REPO: PREPARING | level 2"));
	}

	@Test
	void everyoneDownSendsALonePlayerHomeAndEndsTheRun() throws Exception {
		Launcher game = inLevel("alice");
		// Alice goes down away from the truck with no other player to carry her head.
		game.run("tp 2060 65 20");
		game.run("kill");
		List<String> out = game.run("tick 12");
		assertTrue(out.contains("alice chat: alice is down! Carry their head back to the truck."), out.toString());
		assertTrue(out.contains("alice title: Everyone is down"), out.toString());
		assertTrue(out.contains("alice chat: The run has ended."), out.toString());
		// She ends in the overworld, alive and in survival.
		assertEquals("minecraft:overworld SURVIVAL 20.0", where(game, "alice"));
		assertTrue(status(game).startsWith("alice chat: REPO: IDLE"));
	}
}
