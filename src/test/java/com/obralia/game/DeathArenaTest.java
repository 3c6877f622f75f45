/*
 * Tests what happens when players go down. A downed player's head, carried to the truck, revives
 * them. When both players are down away from the truck a disposal arena begins: its rings collapse
 * on a timer, a player who falls or dies is out, and the last one standing can claim a crown
 * unless nobody is left. The helper arena() builds that start for the three arena tests and checks
 * the titles that mark it. Alice is entity 1, bob entity 3, and commands without "as bob" act as
 * alice.
 */
package com.obralia.game;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.obralia.content.Arena;

import org.junit.jupiter.api.Test;

class DeathArenaTest {

	@Test
	void aDownedPlayersHeadCarriedToTheTruckRevivesThemThereOnly() throws Exception {
		Arena arena = new Arena(true);
		arena.clearRun();
		Object alice = arena.entity(1);
		// Alice goes down at x+9, away from the truck, so her head starts where it must be carried
		// from.
		arena.run("tp " + (arena.x + 9) + " " + arena.y + " " + arena.z);
		arena.run("kill");
		assertTrue(arena.run("tick 5").contains("bob chat: alice is down! Carry their head back to the truck."));
		assertTrue((boolean) call(alice, "isSpectator"));
		// find's first element is read as the head's id.
		Object head = arena.entity(Integer.parseInt(arena.find("as bob entities 20", "repo:death_head")[0]));
		assertEquals("alice", call(head, "ownerName"));
		// away from the truck the head waits
		assertFalse(arena.run("tick 40").contains("bob chat: alice is back on their feet."));

		// Yaw -90 with pitch 40 has bob at x+7 facing +X and looking down toward the head near
		// x+9, so the grab can reach it.
		arena.run("as bob tp " + (arena.x + 7) + " " + arena.y + " " + arena.z + " -90 40");
		arena.run("as bob key grab down");
		arena.run("as bob tick 5");
		String revived = "";
		// Walks bob back through x+5, x+3 and x+1, facing the truck, three ticks at a time. The
		// loop ends at the first step whose output is not empty, so any message stops the walk and
		// the assertion then requires it to be the revival.
		for (int step = 5; step >= 1 && revived.isEmpty(); step -= 2) {
			arena.run("as bob tp " + (arena.x + step) + " " + arena.y + " " + arena.z + " 90 40");
			revived = String.join("\n", arena.run("as bob tick 3"));
		}
		assertTrue(revived.contains("bob chat: alice is back on their feet."), revived);
		assertFalse((boolean) call(alice, "isSpectator"));
		assertFalse((boolean) call(head, "isAlive"));
		// Alice comes back at the truck's x, not where she fell.
		assertEquals(arena.x, (double) call(alice, "getX"));
	}

	/** Both players down away from the truck: the disposal arena begins. */
	private static Arena arena() {
		// The helper has no throws clause, so a checked failure is wrapped and still fails the
		// calling test.
		try {
			Arena arena = new Arena(true);
			arena.run("tp " + (arena.x + 9) + " " + arena.y + " " + arena.z);
			arena.run("kill");
			// Bob dies at x+10, z+2, a spot apart from alice's, and also away from the truck.
			arena.run("as bob tp " + (arena.x + 10) + " " + arena.y + " " + (arena.z + 2));
			arena.run("as bob kill");
			List<String> out = arena.run("tick 12");
			// Alice is told everyone is down, and bob gets the arena's title.
			assertTrue(out.contains("alice title: Everyone is down") && out.contains("bob title: Disposal Arena"), out.toString());
			return arena;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void theArenaRingCollapsesTheFallenAreOutAndTheLastStandingClaimsTheCrown() throws Exception {
		Arena arena = arena();
		Object bob = arena.entity(3);
		// Bob enters the arena with two grenades in slot 0.
		Object grenades = call(call(bob, "getInventory"), "getItem", 0);
		assertEquals(arena.constant("com.obralia.content.ModItems", "GRENADE"), call(grenades, "getItem"));
		assertEquals(2, call(grenades, "getCount"));
		// This block of the outer ring is solid before the collapse.
		assertEquals(List.of("-4083, 96, -4096 Block{minecraft:polished_blackstone}"), arena.run("block -4083 96 -4096"));
		assertTrue(arena.run("tick 500").contains("bob actionbar: The outer ring is about to collapse!"));
		assertTrue(arena.run("tick 100").contains("bob actionbar: The outer ring collapses! 2 rings left."));
		assertEquals(List.of("-4083, 96, -4096 Block{minecraft:air}"), arena.run("block -4083 96 -4096"));
		// The block at -4089, further in, stays, so only the outer ring fell.
		assertEquals(List.of("-4089, 96, -4096 Block{minecraft:polished_blackstone}"), arena.run("block -4089 96 -4096"));

		// y 80 lies below the arena floor at 96, so this counts as bob falling out.
		arena.run("as bob tp -4096 80 -4090");
		List<String> out = arena.run("tick 2");
		assertTrue(out.contains("alice actionbar: bob fell out of the arena!") && out.contains("alice title: Claim the crown!"), out.toString());
		// Only the last one standing may claim the crown.
		assertEquals("bob actionbar: The crown isn't yours.", arena.run("as bob useon -4096 98 -4096").get(0));
		assertTrue(arena.run("useon -4096 98 -4096").contains("bob title: alice wins!"));
		Object crown = call(call(arena.entity(1), "getInventory"), "getItem", 1);
		assertEquals(arena.constant("com.obralia.content.ModItems", "CROWN"), call(crown, "getItem"));
		// The first line of the listing shows bob back at 0.5 65.0 0.5 with full health.
		assertEquals("#3 minecraft:player at 0.5 65.0 0.5 health 20.0 bob", arena.run("entities 5").get(0), "everyone home");
	}

	@Test
	void aPlayerKilledOutOfTheArenaIsOutAndAClaimWhoseWinnerLeavesIsADraw() throws Exception {
		Arena arena = arena();
		// Bob is killed rather than dropped, and he is out all the same.
		arena.run("as bob kill");
		List<String> out = arena.run("tick 2");
		assertTrue(out.contains("alice title: Claim the crown!"), out.toString());
		assertFalse(out.contains("alice actionbar: bob fell out of the arena!"), "he was not there to fall");
		// The claim's only possible winner leaves before claiming, which must end as a draw.
		arena.run("leave alice");
		assertTrue(arena.run("tick 2").contains("bob title: Nobody made it"));
	}

	@Test
	void anArenaWithNobodyLeftIsADrawAndEveryoneGoesHome() throws Exception {
		Arena arena = arena();
		// Both players drop below the floor in the same tick, leaving nobody to claim.
		arena.run("tp -4096 80 -4096");
		arena.run("as bob tp -4090 80 -4096");
		List<String> out = arena.run("tick 2");
		assertTrue(out.contains("bob title: Nobody made it"), out.toString());
		assertFalse(out.contains("bob title: Claim the crown!"));
		// The run is back to idle at level 1 with no money banked against the quota.
		assertEquals(List.of("alice chat: REPO: IDLE | level 1 | 0 / " + call(arena.game.load("com.obralia.game.RunManager"), "quota")), arena.run("/repo status"));
		assertEquals(0.5, (double) call(arena.entity(3), "getX"), "everyone home");
	}
}
