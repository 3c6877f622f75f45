package com.obralia.carry;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obralia.content.Arena;

import org.junit.jupiter.api.Test;

class CarryTest {

	private static double[] at(Arena arena, int id) throws Exception {
		Object e = arena.entity(id);
		return new double[] {(double) call(e, "getX"), (double) call(e, "getY"), (double) call(e, "getZ")};
	}

	/** Alice grabs the bust ahead of her in the truck. */
	private static int grabbed(Arena arena, String item) throws Exception {
		int prop = Truck.spawn(arena, item, arena.x - 2, arena.y, arena.z);
		arena.run("tp " + arena.x + " " + arena.y + " " + arena.z + " 90 30");
		arena.run("tick");
		arena.run("key grab down");
		arena.run("tick 5");
		return prop;
	}

	@Test
	void grabbedPropIsCarriedAheadSharedReleasedAndThrown() throws Exception {
		Arena arena = new Arena(false);
		int prop = grabbed(arena, "MARBLE_BUST");
		assertTrue(at(arena, prop)[1] > arena.y + 0.4, "lifted");
		assertTrue(Truck.body(arena, 1).contains("right_arm("), "carry pose");
		double solo = Truck.attribute(arena, 1, "MOVEMENT_SPEED");

		// bob, a step behind her, takes hold too: the load is shared
		arena.run("as bob tp " + (arena.x + 1) + " " + arena.y + " " + arena.z + " 90 10");
		arena.run("as bob key grab up");
		arena.run("tick");
		arena.run("as bob key grab down");
		arena.run("tick 3");
		assertTrue(Truck.body(arena, 3).contains("right_arm("));
		// a medium prop slows one carrier by half, two by a third
		assertEquals((1 - 1 / 3.0) / 0.5, Truck.attribute(arena, 1, "MOVEMENT_SPEED") / solo, 1e-6);

		// bob lets go on key up; alice right-clicks it: thrown along her look
		arena.run("as bob key grab up");
		arena.run("tick 2");
		assertFalse(Truck.body(arena, 3).contains("right_arm("));
		double before = at(arena, prop)[0];
		assertTrue(arena.run("as alice key use press").contains("alice sound: minecraft:player_attack_sweep"));
		arena.run("tick 3");
		assertTrue(at(arena, prop)[0] < before - 0.5, "flies on");
		assertFalse(Truck.body(arena, 1).contains("right_arm("));

		// a carried potion that shatters lets her walk at full pace again
		double free = Truck.attribute(arena, 1, "MOVEMENT_SPEED");
		arena.run("key grab up");
		arena.run("tick");
		int potion = grabbed(arena, "SPIDER_POTION");
		assertTrue(Truck.attribute(arena, 1, "MOVEMENT_SPEED") < free);
		call(arena.entity(potion), "impact", 1f);
		arena.run("tick");
		assertEquals(free, Truck.attribute(arena, 1, "MOVEMENT_SPEED"), 1e-9);
	}

	@Test
	void wheelMovesOrTurnsWhatIsHeldWithinBoundsElseTheStance() throws Exception {
		Arena arena = new Arena(false);
		// not carrying: the stance steps down by 0.05, with sprint by 0.15, between 0.45 and 1
		arena.run("scroll -1");
		arena.run("tick");
		assertEquals(0.95, Truck.attribute(arena, 1, "SCALE"), 1e-6);
		arena.run("key sprint down");
		for (int i = 0; i < 5; i++) arena.run("scroll -1");
		arena.run("tick");
		assertEquals(0.45, Truck.attribute(arena, 1, "SCALE"), 1e-6);
		for (int i = 0; i < 5; i++) arena.run("scroll 1");
		arena.run("key sprint up");
		arena.run("tick");
		assertEquals(1.0, Truck.attribute(arena, 1, "SCALE"), 1e-6);

		// carrying: farther up to 2.4 ahead of the eyes, nearer down to 1, turned 15 degrees with sprint
		int prop = grabbed(arena, "MARBLE_BUST");
		for (int i = 0; i < 4; i++) arena.run("scroll 1");
		arena.run("tick 30");
		assertEquals(arena.x - 2.4 * Math.cos(Math.PI / 6), at(arena, prop)[0], 0.1);
		for (int i = 0; i < 8; i++) arena.run("scroll -1");
		arena.run("tick 30");
		assertEquals(arena.x - Math.cos(Math.PI / 6), at(arena, prop)[0], 0.1);
		float yaw = (float) call(arena.entity(prop), "getYRot");
		arena.run("key sprint down");
		arena.run("scroll -1");
		arena.run("tick");
		assertEquals(yaw - 15, (float) call(arena.entity(prop), "getYRot"), 1e-3);
		assertEquals(1.0, Truck.attribute(arena, 1, "SCALE"), 1e-6);
	}

	@Test
	void grabRefusedTooFarALargePropAloneIsSlowAndTooLargeForANarrowDoorway() throws Exception {
		Arena arena = new Arena(false);
		// the truck is 7 blocks long
		Object bust = arena.entity(Truck.spawn(arena, "MARBLE_BUST", arena.x - 2.2, arena.y, arena.z));
		call(bust, "markThrownForCart");
		arena.run("tp " + (arena.x + 2.4) + " " + arena.y + " " + arena.z + " 90 15");
		arena.run("key grab down");
		assertTrue(arena.run("tick 2").contains("alice actionbar: Too far away."));
		assertTrue((boolean) call(bust, "canLoadIntoCart"), "a refused grab leaves a thrown prop free to land in the cart");
		arena.run("key grab up");
		arena.run("tick");

		double speed = Truck.attribute(arena, 1, "MOVEMENT_SPEED");
		Truck.spawn(arena, "GRAND_PIANO", arena.x + 1, arena.y, arena.z);
		arena.run("tp " + (arena.x + 3) + " " + arena.y + " " + arena.z + " 90 30");
		arena.run("key grab down");
		arena.run("tick 5");
		assertEquals(0.15, Truck.attribute(arena, 1, "MOVEMENT_SPEED") / speed, 1e-6);

		// a wall across the truck with a doorway one block wide: the piano, 1.6 wide, is stopped and she is told
		Object level = call(arena.entity(1), "level");
		Object iron = call(arena.constant("net.minecraft.world.level.block.Blocks", "IRON_BLOCK"), "defaultBlockState");
		var pos = arena.game.load("net.minecraft.core.BlockPos").getConstructor(int.class, int.class, int.class);
		for (int z = -2; z <= 2; z++) for (int y = 0; y < 3; y++) {
			if (z != 0) call(level, "setBlock", pos.newInstance((int) arena.x - 1, (int) arena.y + y, (int) arena.z + z), iron, 3);
		}
		arena.run("tp " + (arena.x + 1.1) + " " + arena.y + " " + arena.z + " 90 30");
		assertTrue(arena.run("tick 5").contains("alice actionbar: Too large to fit: it is 1.6 wide, the gap is 1.0."));
	}

	@Test
	void bareHandGripsAMonsterTooHeavyWarnsItTearsLooseAndIsFlung() throws Exception {
		// on the facility's first floor, past the truck's safe zone
		Arena arena = new Arena(true);
		int headman = Truck.spawn(arena, "HEADMAN", arena.x + 10, arena.y, arena.z);
		arena.run("tp " + (arena.x + 8) + " " + arena.y + " " + arena.z + " -90 0");
		assertTrue(arena.run("interact " + headman).contains("alice actionbar: Too heavy: it needs strength 2, so it slips loose sooner."));
		arena.run("tick 5");
		assertEquals(arena.x + 9.6, at(arena, headman)[0], 0.05, "held 1.6 ahead of the eyes");
		assertTrue(at(arena, headman)[1] > arena.y + 0.5, "lifted");
		// crushed every 10 ticks; lacking 2 strength, it tears loose after 70 / 4 ticks
		assertTrue(arena.run("tick 12").contains("alice actionbar: It tore loose!"));
		assertEquals(25 - 1.5, (float) call(arena.entity(headman), "getHealth"), 1e-3);

		// gripped again, the next right-click flings it along the look
		arena.run("interact " + headman);
		arena.run("tick");
		assertTrue(arena.run("interact " + headman).contains("alice sound: minecraft:player_attack_sweep"));
		arena.run("tick 3");
		assertTrue(at(arena, headman)[0] > arena.x + 10.5, "flung");

		// gripped once more, then she goes to the overworld: the monster left behind gets its AI back
		Object monster = arena.entity(headman), level = call(monster, "level");
		arena.run("tp " + (at(arena, headman)[0] - 2) + " " + arena.y + " " + arena.z + " -90 0");
		arena.run("interact " + headman);
		arena.run("tick");
		assertTrue((boolean) call(monster, "isNoAi"));
		call(arena.entity(1), "teleportTo", call(call(level, "getServer"), "overworld"), 0.5, 65.0, 0.5, java.util.Set.of(), 0f, 0f, false);
		arena.run("tick");
		assertFalse((boolean) call(monster, "isNoAi"));
	}

	/** Bob tumbles down a step ahead of alice, who picks him up. */
	private static void carryDownedBob(Arena arena) {
		arena.run("as bob tp " + (arena.x - 1) + " " + arena.y + " " + arena.z + " 90 0");
		arena.run("as alice tp " + (arena.x + 2) + " " + arena.y + " " + arena.z + " 90 0");
		arena.run("as bob key tumble press");
		arena.run("tick 14");
		arena.run("as alice interact 3");
	}

	@Test
	void aDownedTeammateIsCarriedUntilPutDown() throws Exception {
		Arena arena = new Arena(false);
		carryDownedBob(arena);
		arena.run("tick 10");
		// held 1.4 ahead of her eyes: bob can't get up
		assertEquals(arena.x + 0.6, at(arena, 3)[0], 0.2);
		assertTrue(at(arena, 3)[1] > arena.y + 0.5, "lifted");
		arena.run("as bob key jump press");
		assertTrue(arena.run("tick").contains("bob actionbar: You can't get up while you're being held."));
		arena.run("as alice interact 3");
		arena.run("tick 10");
		assertEquals(arena.y, at(arena, 3)[1], 1e-3, "put down");
		arena.run("as bob key jump press");
		arena.run("tick");
		assertEquals("STANDING", call(arena.entity(3), "getPose").toString());

		// carried again once the tumble's cooldown is over, he leaves: back in the game he is held by no one
		Class<?> carry = arena.game.load("com.obralia.carry.CarryManager");
		Object players = call(call(call(arena.entity(1), "level"), "getServer"), "getPlayerList");
		arena.run("tick 40");
		carryDownedBob(arena);
		arena.run("tick");
		assertTrue((boolean) call(carry, "isHeldAsProp", arena.entity(3)));
		arena.run("leave bob");
		arena.run("tick");
		arena.run("join bob");
		Object bob = ((java.util.List<?>) call(players, "getPlayers")).get(1);
		assertFalse((boolean) call(carry, "isHeldAsProp", bob));
	}
}
