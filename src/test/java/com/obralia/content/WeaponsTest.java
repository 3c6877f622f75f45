/*
 * Tests each of the mod's weapons and tools on bob or on the world: guns, tranq gun, shotgun,
 * flamethrower, extinguisher, old camera, mines, grenade, bat and medkits. Arena.face puts bob a
 * set distance in front of alice, damage is read through bobHealth, and effects and wear are read
 * on server objects by reflection. Throughout, id 1 is alice and id 3 is bob, and wear is read
 * from the stack in her main hand.
 */
package com.obralia.content;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WeaponsTest {

	private static Object held(Arena arena) throws Exception {
		return call(arena.entity(1), "getMainHandItem");
	}

	private static boolean has(Arena arena, Object entity, String effect) throws Exception {
		// The MobEffects field of that name is read as a static constant and passed to hasEffect
		// on the entity.
		return (boolean) call(entity, "hasEffect", arena.constant("net.minecraft.world.effect.MobEffects", effect));
	}

	@Test
	void gunsHitAndShoveAndTheTranqSlowsWithoutHarm() throws Exception {
		Arena arena = new Arena(false);
		Object bob = arena.entity(3);
		arena.run("give repo:pistol");
		double at = arena.face(3);
		// Bob three blocks ahead hears the shot and drops from 20 to 16. One tick later he is more
		// than half a block further along -X.
		assertTrue(arena.run("use").contains("bob sound: minecraft:firework_rocket_blast"));
		assertEquals(16.0, arena.bobHealth());
		arena.run("tick 1");
		assertTrue((double) call(bob, "getX") < at - 0.5, "shoved along the shot");

		arena.run("give repo:tranq_gun");
		// Slot 2 selects the tranq gun. His health stays at 16, but slowness and weakness must
		// both be on him.
		arena.run("slot 2");
		arena.face(3);
		arena.run("use");
		assertEquals(16.0, arena.bobHealth());
		assertTrue(has(arena, bob, "SLOWNESS") && has(arena, bob, "WEAKNESS"));

		// point-blank all eight pellets find him: 8 x 2.5 summed in one hit
		arena = new Arena(false);
		arena.run("give repo:shotgun");
		arena.face(3);
		arena.run("use");
		assertEquals(0.0, arena.bobHealth());
	}

	@Test
	void flamethrowerBurnsTheExtinguisherPutsOutAndBlindsEachWearingOnePoint() throws Exception {
		Arena arena = new Arena(false);
		Object bob = arena.entity(3);
		arena.run("give repo:flamethrower");
		arena.face(3);
		arena.run("use");
		// The flame takes 4 health, sets him on fire and costs the flamethrower one point of
		// durability.
		assertEquals(16.0, arena.bobHealth());
		assertTrue((boolean) call(bob, "isOnFire"));
		assertEquals(1, call(held(arena), "getDamageValue"));

		arena.run("give repo:fire_extinguisher");
		arena.run("slot 2");
		arena.face(3);
		arena.run("use");
		// The extinguisher puts the fire out, blinds him, and also wears one point.
		assertFalse((boolean) call(bob, "isOnFire"));
		assertTrue(has(arena, bob, "BLINDNESS"));
		assertEquals(1, call(held(arena), "getDamageValue"));
		// behind her the cone finds nobody
		arena.run("as bob tp " + (arena.x + 3) + " " + arena.y + " " + arena.z);
		arena.run("tick 25");
		arena.run("use");
		assertEquals(16.0, arena.bobHealth());
	}

	@Test
	void oldCameraFlashesValuablesAsSpotted() throws Exception {
		Arena arena = new Arena(true);
		String[] prop = arena.find("entities 200", "repo:heavy_prop");
		Object valuable = arena.entity(Integer.parseInt(prop[0]));
		// The prop starts unspotted. Alice is moved onto it, and one use of the camera spots it
		// and wears the camera by one point.
		assertFalse((boolean) call(valuable, "isSpotted"));
		arena.run("tp " + prop[2] + " " + prop[3] + " " + prop[4]);
		arena.run("give repo:old_camera");
		arena.run("use");
		assertTrue((boolean) call(valuable, "isSpotted"));
		assertEquals(1, call(held(arena), "getDamageValue"));
	}

	@Test
	void mineArmsThenGoesOffNearAPlayerLeavingOneHealth() throws Exception {
		Arena arena = new Arena(false);
		arena.run("give repo:explosive_mine 2");
		// The mine is planted on the block under x+1. It is still there after 38 ticks and goes
		// off within the next 3, so it takes 39 to 41 ticks to arm. Bob drops from 20 to 10.
		arena.run("useon " + (arena.x + 1) + " " + (arena.y - 1) + " " + arena.z);
		assertTrue(arena.find("entities 5", "repo:mine") != null);
		arena.run("tick 38");
		assertTrue(arena.find("entities 5", "repo:mine") != null, "not armed yet");
		assertTrue(arena.run("tick 3").contains("alice sound: minecraft:generic_explode"));
		assertNull(arena.find("entities 5", "repo:mine"));
		assertEquals(10.0, arena.bobHealth());
		// a second blast is capped to leave one health point
		arena.run("useon " + (arena.x + 1) + " " + (arena.y - 1) + " " + arena.z);
		arena.run("tick 41");
		// From 10, a full second blast would take him to 0, but it is capped at 1.
		assertEquals(1.0, arena.bobHealth());
	}

	@Test
	void shockwaveMineThrowsWithoutHarm() throws Exception {
		Arena arena = new Arena(false);
		arena.run("give repo:shockwave_mine");
		arena.run("useon " + (arena.x + 1) + " " + (arena.y - 1) + " " + arena.z);
		// After the same 41 ticks the shockwave mine is gone. Bob keeps all 20 health but has been
		// lifted more than half a block.
		arena.run("tick 41");
		assertNull(arena.find("entities 5", "repo:mine"));
		assertEquals(20.0, arena.bobHealth());
		assertTrue((double) call(arena.entity(3), "getY") > arena.y + 0.5, "thrown up");
	}

	@Test
	void grenadeExplodesWhereItHits() throws Exception {
		Arena arena = new Arena(false);
		arena.run("give repo:grenade 2");
		// With bob four blocks ahead, the grenade lands and explodes within 5 ticks and takes him
		// from 20 to 14.
		arena.face(4);
		arena.run("use");
		assertTrue(arena.find("entities 10", "repo:grenade") != null);
		assertTrue(arena.run("tick 5").contains("bob sound: minecraft:generic_explode"));
		assertNull(arena.find("entities 10", "repo:grenade"));
		assertEquals(14.0, arena.bobHealth());
	}

	@Test
	void batHitsAndLaunchesMedkitsHealSelfAndTeammate() throws Exception {
		Arena arena = new Arena(false);
		arena.run("give repo:baseball_bat");
		double at = arena.face(2);
		// The bat takes 7 health, 20 to 13, and a tick later bob is more than 1.5 blocks further
		// along -X.
		arena.run("attack 3");
		assertEquals(13.0, arena.bobHealth());
		arena.run("tick 1");
		assertTrue((double) call(arena.entity(3), "getX") < at - 1.5, "launched away");

		arena.run("give repo:medkit_small 2");
		arena.run("slot 2");
		arena.face(2);
		// A small medkit used on bob heals 5, 13 to 18, and uses one of the two kits. The second
		// kit, used on herself, takes her from 4 to 9 and empties the stack.
		arena.run("interact 3");
		assertEquals(18.0, arena.bobHealth());
		assertEquals(1, call(held(arena), "getCount"));
		Object alice = arena.entity(1);
		call(alice, "setHealth", 4F);
		arena.run("use");
		assertEquals(9F, call(alice, "getHealth"));
		assertTrue((boolean) call(held(arena), "isEmpty"));
	}
}
