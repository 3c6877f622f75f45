/*
 * Tests extraction pads and the shop between levels. The helpers read RunManager's private static
 * fields by reflection: facility for the pads, truck for its button, and quota for the target.
 * place turns one of the level's heavy props into a chosen valuable at a position, and banked sets
 * the quota, puts a fossil on the first pad and ticks until extraction has run. intermission adds
 * a truck button press to that, so the shop test starts with 8000 credit.
 */
package com.obralia.game;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.obralia.content.Arena;

import org.junit.jupiter.api.Test;

public class ExtractionShopTest {
	private static final String RUN = "com.obralia.game.RunManager";

	/**
	 * The fields read here are static, so callers use get(null) and set(null, ...).
	 */
	static Field field(Arena arena, String type, String name) throws Exception {
		Field f = arena.game.load(type).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The pad or button position of the level, as "x y z". */
	static String at(Object pos, int dy) throws Exception {
		// dy shifts only y: a pad at 2060 64 20 with dy 1 gives "2060 65 20", the block above it.
		return call(pos, "getX") + " " + ((int) call(pos, "getY") + dy) + " " + call(pos, "getZ");
	}

	static String pad(Arena arena) throws Exception {
		// Only the first pad in the facility's list is used.
		return at(call(call(field(arena, RUN, "facility").get(null), "pads"), "get", 0), 1);
	}

	public static String truckButton(Arena arena) throws Exception {
		return "useon " + at(call(field(arena, RUN, "truck").get(null), "button"), 0);
	}

	/** A prop of the level, made into the given valuable (listed value) and set down at "x y z". */
	static Object place(Arena arena, String item, String xyz) throws Exception {
		// find's first element is read as the prop's id.
		Object prop = arena.entity(Integer.parseInt(arena.find("entities 150", "repo:heavy_prop")[0]));
		Object type = arena.constant("com.obralia.content.ModItems", item);
		// ItemStack is reached only by name, so a constructor is picked by its parameter count;
		// the one-parameter form is given the item type.
		for (var make : arena.game.load("net.minecraft.world.item.ItemStack").getConstructors()) {
			if (make.getParameterCount() == 1) call(prop, "setItem", make.newInstance(type));
		}
		String[] p = xyz.split(" ");
		// Adding 0.5 centres the prop in its block; yaw and pitch are zero.
		call(prop, "snapTo", Double.parseDouble(p[0]) + 0.5, Double.parseDouble(p[1]), Double.parseDouble(p[2]) + 0.5, 0f, 0f);
		return prop;
	}

	/** A level whose quota is set to {@code quota}, a fossil ($18000) banked on the lit pad. */
	static Arena banked(int quota, List<String> seen) throws Exception {
		Arena arena = new Arena(true);
		field(arena, RUN, "quota").set(null, quota);
		Object fossil = place(arena, "FOSSIL", pad(arena));
		// Two hundred twenty ticks cover arming, the countdown and banking, and all output goes to
		// seen for the caller to check.
		seen.addAll(arena.run("tick 220"));
		assertFalse((boolean) call(fossil, "isAlive"), "banked props leave the pad");
		return arena;
	}

	@Test
	void extractionCountsDownBanksAndTheTruckTurnsTheSurplusIntoCredit() throws Exception {
		List<String> out = new java.util.ArrayList<>();
		Arena arena = banked(10000, out);
		assertTrue(out.contains("alice subtitle: Extraction armed"));
		// The bar has 20 cells: at 10 seconds none are filled, at 5 half of them.
		assertTrue(out.contains("alice actionbar: Extracting in 10 ...................."));
		assertTrue(out.contains("alice actionbar: Extracting in 5 ||||||||||.........."));
		assertTrue(out.contains("alice chat: Banked $18000 of $10000."));
		assertTrue(out.contains("alice title: Quota met!"));
		// The landing sound must come after the last countdown step.
		assertTrue(out.indexOf("alice sound: minecraft:anvil_land") > out.indexOf("alice actionbar: Extracting in 1 ||||||||||||||||||.."));

		out = arena.run(truckButton(arena));
		// The fossil's $18000 minus the $10000 quota leaves $8000, paid out as 8000 credits.
		assertTrue(out.contains("bob chat: $8000 over the quota: 8000 credits for the team."));
		assertTrue(out.contains("alice chat: The shop is open: press a stall button to buy, or the truck button for the next level."), out.toString());
		assertEquals(List.of("alice chat: REPO: INTERMISSION | level 1 | 18000 / 10000"), arena.run("/repo status"));
	}

	@Test
	void onlyValueInsideTheLitPadArmsAndBelowTheQuotaTheTruckStays() throws Exception {
		Arena arena = new Arena(true);
		// A $30000 quota is more than the fossil alone can meet.
		field(arena, RUN, "quota").set(null, 30000);
		String[] pad = pad(arena).split(" ");
		int x = Integer.parseInt(pad[0]), z = Integer.parseInt(pad[2]);
		// a downed player's head on the pad, and a valuable just past the pad's box
		arena.run("as bob tp " + (x + 0.5) + " " + pad[1] + " " + (z + 0.5));
		arena.run("as bob kill");
		// The watch lies four blocks from the pad in -X, just outside its box.
		Object watch = place(arena, "POCKET_WATCH", (x - 4) + " " + pad[1] + " " + z);
		// Neither the head on the pad nor the watch beside it arms extraction.
		assertFalse(arena.run("tick 40").contains("alice subtitle: Extraction armed"));
		assertTrue((boolean) call(watch, "isAlive"));

		place(arena, "FOSSIL", pad(arena));
		List<String> out = arena.run("tick 220");
		assertTrue(out.contains("alice chat: Banked $18000 of $30000."), out.toString());
		assertFalse(out.contains("alice title: Quota met!"));
		// With the quota unmet the button leaves the run in the level.
		arena.run(truckButton(arena));
		assertEquals(List.of("alice chat: REPO: IN_LEVEL | level 1 | 18000 / 30000"), arena.run("/repo status"));
		assertTrue(arena.find("entities 40", "repo:death_head") != null, "the head is not banked");
	}

	/** The shop of level 1 open with $8000 of credit. */
	public static Arena intermission() throws Exception {
		Arena arena = banked(10000, new java.util.ArrayList<>());
		arena.run(truckButton(arena));
		return arena;
	}

	@Test
	void theShopSellsFromTheTeamCreditAndRefusesWhenPoorOrFull() throws Exception {
		Arena arena = intermission();
		// stalls in catalog order along the shop's north wall: stamina, speed, ... grenade at the tenth
		assertEquals(List.of("alice actionbar: Bought Stamina, level 1."), arena.run("useon 2018 66 1"));
		// the second level costs twice the base: 5000, leaving 500
		assertEquals(List.of("alice actionbar: Bought Stamina, level 2."), arena.run("useon 2018 66 1"));
		assertEquals(List.of("alice actionbar: Not enough credit: it costs 7500, the team has 500."), arena.run("useon 2018 66 1"));
		// The grenade stall, at x 2036, costs 3000, more than the 500 left.
		assertEquals(List.of("bob actionbar: Not enough credit: it costs 3000, the team has 500."), arena.run("as bob useon 2036 66 1"));

		// The grant brings the credit to 6500.
		call(arena.game.load("com.obralia.player.PlayerUpgrades"), "grant", 6000);
		// three slots take items: a grenade doesn't fit beside three guns
		arena.run("as bob give repo:pistol");
		arena.run("as bob give repo:shotgun");
		arena.run("as bob give repo:tranq_gun");
		// Bob's three guns fill his item slots, so he is refused.
		assertEquals(List.of("bob actionbar: No room in your inventory."), arena.run("as bob useon 2036 66 1"));
		// Alice's grenade costs 3000 and leaves 3500.
		assertEquals(List.of("alice actionbar: Bought Grenade."), arena.run("useon 2036 66 1"));
		assertEquals(List.of("alice actionbar: Bought Speed, level 1."), arena.run("useon 2020 66 1"), "the refusal charged nothing");
	}
}
