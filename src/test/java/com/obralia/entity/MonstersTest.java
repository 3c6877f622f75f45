/*
 * Tests the monsters of a run through an Arena, which starts a game with alice (entity 1) and bob
 * (entity 3), runs console commands such as tick, tp and attack, and reaches game objects by
 * reflection with call. Most tests use ahead to open a strip past the truck, stand bob in it
 * facing +X and spawn one monster a set distance in front of him. They then tick and check bob's
 * health or position, or the monster's own state. Commands without "as bob" act as alice.
 */
package com.obralia.entity;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.obralia.carry.Truck;
import com.obralia.content.Arena;

class MonstersTest {

	/** The nearest monster the run spawned: its id. */
	/** The run's monsters and the room's furniture in a strip gone, bob 9 blocks out of the truck looking +X, and a monster of that ModMonsters field {@code d} blocks ahead of him. */
	private static Object ahead(Arena arena, String kind, double d) throws Exception {
		// Clearing first removes any monster placed by the level or by an earlier ahead call in
		// the same test, so only the new monster can act on bob.
		clear(arena);
		Object level = call(arena.entity(1), "level");
		Class<?> pos = arena.game.load("net.minecraft.core.BlockPos");
		// Removes a box from 7 to 23 blocks along +X, two blocks high and three wide around the
		// arena's z, so that bob at x+9 and a monster up to 14 blocks ahead of him stand in open
		// air.
		for (int dx = 7; dx < 24; dx++) for (int dy = 0; dy < 2; dy++) for (int dz = -1; dz < 2; dz++) call(level, "removeBlock", call(pos, "containing", arena.x + dx, arena.y + dy, arena.z + dz), false);
		// Yaw -90 faces +X in Minecraft's convention, so the monster spawned below is in front of
		// bob, in his view.
		arena.run("as bob tp " + (arena.x + 9) + " " + arena.y + " " + arena.z + " -90 0");
		// Truck.spawn's result is passed to arena.entity as an id. With d 3 the monster stands at
		// x+12, three blocks in front of bob.
		return arena.entity(Truck.spawn(arena, kind, arena.x + 9 + d, arena.y, arena.z));
	}

	/**
	 * Discards each entity whose listing line names a repo kind other than heavy_prop or cart, so
	 * players and loot stay; the id is the digits between '#' and the first space, e.g. "#42
	 * repo:gnome ..." gives 42.
	 */
	private static void clear(Arena arena) throws Exception {
		for (String e : arena.run("entities 1000")) if (e.matches("#\\d+ repo:(?!heavy_prop|cart).*")) call(arena.entity(Integer.parseInt(e.substring(1, e.indexOf(' ')))), "discard");
	}

	/** Ticks until bob's health changes (at most {@code max} ticks); his health then. */
	private static double bobHit(Arena arena, int max) {
		// The check runs before each tick, so a bob already below 20 returns at once; a bob never
		// hit within max ticks returns 20.
		for (int t = 0; t < max && arena.bobHealth() == 20; t++) arena.run("tick");
		return arena.bobHealth();
	}

	@Test
	void eachLevelAddsTheKindsItsTableUnlocks() throws Exception {
		Arena arena = new Arena(true);
		// facility is a private static field, so it is read by reflection with get(null) and
		// passed to populate as the level's layout.
		Field facility = arena.game.load("com.obralia.game.RunManager").getDeclaredField("facility");
		facility.setAccessible(true);
		Object level = call(arena.entity(1), "level"), monsters = arena.game.load("com.obralia.entity.ModMonsters");
		// Entry depth-1 lists the kinds first allowed at that depth; allowed accumulates, so depth
		// 2 expects gnome, headman, banger, huntsman and shadow_child.
		String[] unlocked = { "gnome headman", "banger huntsman shadow_child", "clown duck robe upscream", "reaper trudge", "mentalist" };
		Set<String> allowed = new TreeSet<>();
		for (int depth = 1; depth <= 5; depth++) {
			allowed.addAll(List.of(unlocked[depth - 1].split(" ")));
			// Clearing between depths makes the counts come only from this depth's populate calls.
			clear(arena);
			// Forty rolls per depth give each allowed kind many chances to appear, since the
			// key-set check below needs every allowed kind present and no other.
			for (int i = 0; i < 40; i++) call(monsters, "populate", level, facility.get(null), depth, call(level, "getRandom"));
			Map<String, Integer> count = new TreeMap<>();
			// The second word of "#7 repo:gnome ..." is "repo:gnome", and substring(5) drops
			// "repo:" to leave the kind.
			for (String e : arena.run("entities 1000")) if (e.matches("#\\d+ repo:(?!heavy_prop|cart).*")) count.merge(e.split(" ")[1].substring(5), 1, Integer::sum);
			assertEquals(allowed, count.keySet(), "level " + depth);
			// getOrDefault covers depth 1, where no banger can be counted.
			assertEquals(0, count.getOrDefault("banger", 0) % 2, "bangers come in pairs");
			// gnome is allowed from depth 1, so get finds a count here.
			if (depth >= 4) assertEquals(0, count.get("gnome") % 2, "from level 4 a gnome roll yields two");
		}
	}

	@Test
	void meleeHitsForItsDamageAndBlastsLeaveOneHealth() throws Exception {
		Arena arena = new Arena(true);
		ahead(arena, "HEADMAN", 3);
		// The first headman hit takes bob from 20 to 14, six damage.
		assertEquals(14, bobHit(arena, 100));
		ahead(arena, "BANGER", 1.5);
		// Entity 3 is bob: at 8 health the blast would be lethal, and the test expects it to leave
		// him at exactly 1.
		call(arena.entity(3), "setHealth", 8f);
		// Fourteen rounds of five ticks give the banger 70 ticks to close in and blow up.
		for (int t = 0; t < 14; t++) {
			// Kept at the spot, so the hits don't push him out of the blast.
			arena.run("as bob tp " + (arena.x + 9) + " " + arena.y + " " + arena.z);
			arena.run("tick 5");
		}
		assertEquals(1, arena.bobHealth());
		assertEquals(null, arena.find("entities 1000", "repo:banger"), "gone with its blast");
		// The gnome stands at x+21 with its AI off, and the bust is spawned one block further, at
		// x+22.
		Object gnome = ahead(arena, "GNOME", 12);
		call(gnome, "setNoAi", true);
		Object bust = arena.entity(Truck.spawn(arena, "MARBLE_BUST", arena.x + 22, arena.y, arena.z));
		// The value is read before ticking, so the later comparison shows the blast lowered it.
		int value = (int) call(bust, "currentValue");
		arena.run("tick 40");
		assertTrue((int) call(bust, "currentValue") < value, "the gnome blew up next to the loot");
		assertFalse((boolean) call(gnome, "isAlive"));
	}

	@Test
	void aHeardShotDrawsAMonsterBeforeItNoticesAnyone() throws Exception {
		Arena arena = new Arena(true);
		Object headman = ahead(arena, "HEADMAN", 6);
		arena.run("as bob give repo:pistol");
		// Yaw 90 faces -X, away from the headman, so it can only hear the shot.
		arena.run("as bob look 90 0");
		arena.run("as bob use");
		arena.run("tick 8");
		assertEquals(null, call(headman, "getTarget"));
		// The headman spawned at x+15, so x+14.5 means it moved at least half a block toward the
		// shot.
		assertTrue((double) call(headman, "getX") < arena.x + 14.5, "sets off toward the shot at once");
	}

	@Test
	void theReaperStrikesThroughTheFloorAtATargetOutOfSight() throws Exception {
		Arena arena = new Arena(true);
		Object reaper = ahead(arena, "REAPER", 0);
		call(reaper, "setNoAi", true);
		// Three blocks below bob's feet puts the reaper under the floor, with no line of sight to
		// him.
		call(reaper, "setPos", arena.x + 9, arena.y - 3, arena.z);
		call(reaper, "setTarget", arena.entity(3));
		arena.run("tick 5");
		// The strike costs bob 9 health, 20 down to 11.
		assertEquals(11, arena.bobHealth());
	}

	@Test
	void theDuckRagesAtWhoeverHurtsItAndTheRobeRushesWhileWatched() throws Exception {
		Arena arena = new Arena(true);
		Object duck = ahead(arena, "DUCK", 2);
		arena.run("tick 40");
		assertEquals(20, arena.bobHealth(), "calm");
		arena.run("as bob give repo:inflatable_hammer");
		arena.run("as bob attack " + call(duck, "getId"));
		// The enraged duck's hit costs bob 15 health.
		assertEquals(20 - 15, bobHit(arena, 60));
		Object robe = ahead(arena, "ROBE", 4);
		Object speed = call(robe, "getAttribute", arena.constant("net.minecraft.world.entity.ai.attributes.Attributes", "MOVEMENT_SPEED"));
		arena.run("tick");
		// At first bob faces +X toward the robe, and its speed is 0.30; after he turns to face -X
		// it drops to 0.09.
		assertEquals(0.30, call(speed, "getValue"));
		arena.run("as bob look 90 0");
		arena.run("tick");
		assertEquals(0.09, call(speed, "getValue"));
	}

	@Test
	void theHuntsmanShootsWhatItHearsAndTheClownKicks() throws Exception {
		Arena arena = new Arena(true);
		ahead(arena, "HUNTSMAN", 4);
		arena.run("as bob give repo:pistol");
		arena.run("as bob use");
		// Bob faces the huntsman at x+13 when he fires, and within 20 ticks it downs him.
		assertTrue(arena.run("tick 20").contains("bob chat: bob is down! Carry their head back to the truck."));
		arena = new Arena(true);
		ahead(arena, "CLOWN", 2);
		arena.run("tick 60");
		assertTrue(arena.bobHealth() <= 20 - 14);
		// Element 2 of find's result is read as bob's x; he started at x+9, so below x+6 means he
		// was knocked more than three blocks back.
		assertTrue(Double.parseDouble(arena.find("entities 1000", "minecraft:player")[2]) < arena.x + 6, "kicked back");

		// out of kick range the laser sweeps across him, burning each tick it crosses him
		arena = new Arena(true);
		Object clown = ahead(arena, "CLOWN", 8);
		// nothing at its eyes' height between them
		for (int dx = 10; dx < 17; dx++) call(call(clown, "level"), "removeBlock", call(arena.game.load("net.minecraft.core.BlockPos"), "containing", arena.x + dx, arena.y + 2, arena.z), false);
		// With AI off and the target set by hand, only the targeted laser can hurt bob, not a walk
		// into kick range.
		call(clown, "setNoAi", true);
		call(clown, "setTarget", arena.entity(3));
		arena.run("tick 100");
		// The bound is 20 - 4 * 1.6 = 13.6, so at least four 1.6-point burns must land in 100
		// ticks.
		assertTrue(arena.bobHealth() <= 20 - 4 * 1.6, "health " + arena.bobHealth());
	}

	@Test
	void theMentalistsSlamDownsAndPinsThoseNearby() throws Exception {
		Arena arena = new Arena(true);
		Object mentalist = ahead(arena, "MENTALIST", 3);
		arena.run("tick 90");
		Class<?> grip = arena.game.load("com.obralia.carry.MonsterGrip");
		// After 90 ticks bob, entity 3, must be held.
		assertTrue((boolean) call(grip, "isHeldBySomething", arena.entity(3)));
		// gone before the pin runs out, it lets go
		call(mentalist, "discard");
		// No tick runs between discard and this check, so the release happens at once.
		assertFalse((boolean) call(grip, "isHeldBySomething", arena.entity(3)));
	}

	@Test
	void theTrudgeAndAStaredAtShadowChildPullTheirTarget() throws Exception {
		for (String kind : List.of("TRUDGE", "SHADOW_CHILD")) {
			// Each kind gets a new Arena, so the first monster's pull cannot carry into the second
			// check.
			Arena arena = new Arena(true);
			Object monster = ahead(arena, kind, 4);
			call(monster, "setNoAi", true);
			call(monster, "setTarget", arena.entity(3));
			arena.run("tick 20");
			// Bob started at x+9 with the monster at x+13, so x above x+9.3 means he was pulled at
			// least 0.3 toward it.
			assertTrue(Double.parseDouble(arena.find("entities 1000", "minecraft:player")[2]) > arena.x + 9.3, kind);
		}
	}

	@Test
	void aStruckShadowChildVanishesOnlyWhereThereIsRoom() throws Exception {
		Arena arena = new Arena(true);
		Object child = ahead(arena, "SHADOW_CHILD", 2);
		call(child, "setNoAi", true);
		// walled in: every spot 3 to 9 blocks from it is iron
		Object level = call(child, "level"), iron = call(arena.constant("net.minecraft.world.level.block.Blocks", "IRON_BLOCK"), "defaultBlockState");
		Class<?> pos = arena.game.load("net.minecraft.core.BlockPos");
		// The ring is centred on the child at x+11, two blocks in front of bob.
		double cx = arena.x + 11, cz = arena.z;
		for (int dx = -9; dx <= 9; dx++) for (int dz = -9; dz <= 9; dz++) for (int dy = 0; dy < 3; dy++) {
			double r = Math.sqrt(dx * dx + dz * dz);
			// Iron fills radii 3 to 9 in three layers: dx 3, dz 0 gives r 3, which is iron, while
			// dx -2, dz 0 (bob's spot) and dx 2, dz 2 (r about 2.83) stay open.
			if (r >= 3 && r <= 9) call(level, "setBlock", call(pos, "containing", cx + dx, arena.y + dy, cz + dz), iron, 3);
		}
		arena.run("as bob give repo:inflatable_hammer");
		arena.run("as bob attack " + call(child, "getId"));
		// Health below its maximum shows the hammer's blow landed.
		assertTrue((float) call(child, "getHealth") < (float) call(child, "getMaxHealth"), "struck");
		// Wherever the strike sent the child, its box overlaps no block.
		assertTrue((boolean) call(level, "noCollision", call(child, "getBoundingBox")), "not in the wall");
	}

	@Test
	void aMonsterInTheTruckIsPutOutPastTheSafeZone() throws Exception {
		Arena arena = new Arena(true);
		// Spawned at the arena's origin, the monster starts inside the truck.
		Object monster = arena.entity(Truck.spawn(arena, "HEADMAN", arena.x, arena.y, arena.z));
		arena.run("tick 4");
		assertTrue((double) call(monster, "getX") > arena.x + 5.5, "put out past the safe zone's edge");
		assertEquals(null, call(monster, "getTarget"));
	}

	@Test
	void onlyWeaponsHurtMonsters() throws Exception {
		Arena arena = new Arena(true);
		Object monster = ahead(arena, "HEADMAN", 8);
		int id = (int) call(monster, "getId");
		float health = (float) call(monster, "getHealth");
		arena.run("attack " + id);
		// Alice attacks here with nothing in hand.
		assertEquals(health, call(monster, "getHealth"), "bare hands do nothing");
		arena.run("give repo:inflatable_hammer");
		arena.run("attack " + id);
		// The hammer removes exactly one health point.
		assertEquals(health - 1, call(monster, "getHealth"));
		assertFalse((boolean) call(monster, "isDeadOrDying"));
		// the bat launches it away from her, though it walks toward bob
		arena.run("give repo:baseball_bat");
		// The next attack must be made with the bat, so the held slot changes first.
		arena.run("slot 2");
		// Targeting bob at x+9 makes the monster at x+17 walk toward smaller x.
		call(monster, "setTarget", arena.entity(3));
		arena.run("tick 2");
		double x = (double) call(monster, "getX");
		arena.run("attack " + id);
		arena.run("tick 1");
		// A gain of over half a block in x in one tick runs against that walk, so the bat must
		// have thrown it.
		assertTrue((double) call(monster, "getX") > x + 0.5, "launched");
	}
}
