/*
 * Exercises the valuable props: value lost on hard landings, traps, effects on whoever carries
 * them, bursts when they break, and noise that calls monsters. Props come from Truck.spawn as
 * entity ids and are then driven through reflected methods such as impact, currentValue and
 * discard, while console commands advance ticks, press keys and move alice. The ahead helper
 * spawns a prop two blocks in front of alice and turns her toward it. Client overlays are checked
 * through the private static remaining field of their class.
 */
package com.obralia.content;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obralia.carry.Truck;

import org.junit.jupiter.api.Test;

class ValuablesTest {

	@Test
	void aHardLandingKnocksValueOffAndZeroShatters() throws Exception {
		Arena arena = new Arena(false);
		// a bust let go 1.5 blocks above the truck's floor
		Object prop = arena.entity(Truck.spawn(arena, "MARBLE_BUST", arena.x - 2, arena.y + 1.5, arena.z));
		int value = (int) call(prop, "currentValue");
		// The custom name must track currentValue as "$" plus the number, here before the fall and
		// again after it.
		assertEquals("$" + value, call(call(prop, "getCustomName"), "getString"));
		arena.run("tick 30");
		int after = (int) call(prop, "currentValue");
		// The 1.5-block drop must cost some value but not all of it.
		assertTrue(after < value && after > 0, value + " -> " + after);
		assertEquals("$" + after, call(call(prop, "getCustomName"), "getString"));
		// Up to twelve impacts of 0.9, ten ticks apart, stop early once the prop is removed.
		// Removal is the expected result of value reaching 0.
		for (int i = 0; i < 12 && !(boolean) call(prop, "isRemoved"); i++) {
			call(prop, "impact", 0.9F);
			arena.run("tick 10");
		}
		assertTrue((boolean) call(prop, "isRemoved"), "shattered at 0");
	}

	/** A prop of that item two blocks ahead of alice, who faces it. */
	private static Object ahead(Arena arena, String item) throws Exception {
		Object prop = arena.entity(Truck.spawn(arena, item, arena.x - 2, arena.y, arena.z));
		// From her spot at x, yaw 90 and pitch 30 point her along -X and downward, at the prop
		// placed at x-2.
		arena.run("tp " + arena.x + " " + arena.y + " " + arena.z + " 90 30");
		arena.run("tick");
		return prop;
	}

	private static float health(Arena arena) throws Exception {
		return (float) call(arena.entity(1), "getHealth");
	}

	private static int overlay(Arena arena, String type) throws Exception {
		// A count above zero means that overlay is still on screen.
		var f = arena.game.load("com.obralia.client." + type).getDeclaredField("remaining");
		f.setAccessible(true);
		return (int) f.get(null);
	}

	@Test
	void trapsWakeForAPlayerNearbyThenSpringOnceOrGoQuietWhenSlammed() throws Exception {
		Arena arena = new Arena(false);
		Object box = ahead(arena, "JACK_IN_A_BOX");
		// three seconds of chirps, then it goes off once: 4 damage, floored, 30% off its value
		assertTrue(String.join("\n", arena.run("tick 61")).contains("alice actionbar: You're down."));
		assertEquals(16, health(arena), 1e-3);
		assertEquals(2300 * 7 / 10, (int) call(box, "currentValue"));
		// Sixty more ticks after a jump leave her at 16, so the box does not fire a second time.
		arena.run("key jump press");
		arena.run("tick 60");
		assertEquals(16, health(arena), 1e-3);

		Object radio = ahead(arena, "RADIO");
		// The radio chimes within 40 ticks of her arrival. A light impact of 0.1 is then enough
		// for the next tick to give the bass note.
		assertTrue(String.join("\n", arena.run("tick 40")).contains("alice sound: minecraft:note_block_chime"), "plays once woken");
		call(radio, "impact", 0.1F);
		assertTrue(arena.run("tick").contains("alice sound: minecraft:note_block_bass"), "a slam mutes it");
	}

	@Test
	void carriedValuablesActOnTheirCarrier() throws Exception {
		Arena arena = new Arena(false);
		Object mug = ahead(arena, "URANIUM_MUG");
		arena.run("key grab down");
		arena.run("tick");
		// At 4 health, 120 ticks of carrying take her down to 2 and no further.
		call(arena.entity(1), "setHealth", 4F);
		arena.run("tick 120");
		assertEquals(2, health(arena), 1e-3, "radiation stops at 2");
		arena.run("key grab up");
		arena.run("tick");
		// The mug is discarded so that its radiation does not reach the props that follow.
		call(mug, "discard");

		ahead(arena, "MUSIC_BOX");
		arena.run("key grab down");
		arena.run("tick");
		float yaw = (float) call(arena.entity(1), "getYRot");
		arena.run("tick 20");
		// Twenty ticks of carrying turn her by 60 degrees of yaw.
		assertEquals(yaw + 60, (float) call(arena.entity(1), "getYRot"), 1e-3, "the music box turns her");
		arena.run("key grab up");
		arena.run("tick");

		ahead(arena, "LOVE_POTION");
		arena.run("key grab down");
		// Within 101 ticks of grabbing, a chat line in alice's name reaches bob.
		assertTrue(String.join("\n", arena.run("tick 101")).contains("bob chat: <alice> bob, "), "the potion speaks to bob for her");
	}

	@Test
	void brokenPotionsAndExplosivesBurstOnThoseAround() throws Exception {
		Arena arena = new Arena(false);
		Object barrel = ahead(arena, "EXPLOSIVE_BARREL");
		// An impact of 0.3 is enough to burst the barrel within one tick, and the blast lowers her
		// health below 20.
		call(barrel, "impact", 0.3F);
		arena.run("tick");
		assertTrue((boolean) call(barrel, "isRemoved"));
		assertTrue(health(arena) < 20, "the blast hurts");

		call(ahead(arena, "SPIDER_POTION"), "impact", 0.6F);
		arena.run("tick");
		assertTrue(overlay(arena, "SpiderOverlay") > 0, "spiders on her screen");

		// The bust is placed one block up and off to the side before the levitation potion bursts.
		// After 20 ticks it must hang above y+1.5.
		Object bust = arena.entity(Truck.spawn(arena, "MARBLE_BUST", arena.x - 1, arena.y + 2, arena.z + 1));
		call(ahead(arena, "LEVITATION_POTION"), "impact", 0.6F);
		arena.run("tick 20");
		assertTrue((double) call(bust, "getY") > arena.y + 1.5, "props nearby hang in the air");
		assertTrue((double) call(arena.entity(1), "getY") > arena.y + 0.5, "she floats up");
	}

	@Test
	void gumballHypnotisesWatchersAndTheDollCallsMonsters() throws Exception {
		Arena arena = new Arena(true);
		// the run's own props and monsters go, so that no other noise calls the headman
		arena.clearRun();
		// the flashlight, which draws idle monsters too, goes off while she sneaks
		arena.run("key sneak down");
		// The headman stands 12.5 blocks along +X with its AI off. An idle navigation after 100
		// ticks shows nothing has called it, and a busy one after the scream shows the doll did.
		Object headman = arena.entity(Truck.spawn(arena, "HEADMAN", arena.x + 12.5, arena.y, arena.z));
		call(headman, "setNoAi", true);
		ahead(arena, "SCREAM_DOLL");
		arena.run("tick 100");
		assertTrue((boolean) call(call(headman, "getNavigation"), "isDone"));
		assertTrue(String.join("\n", arena.run("tick 20")).contains("alice sound: minecraft:ghast_scream"));
		assertFalse((boolean) call(call(headman, "getNavigation"), "isDone"), "the scream calls it over");

		ahead(arena, "GUMBALL_MACHINE");
		// Two ticks in front of the gumball machine start the spiral overlay.
		arena.run("tick 2");
		assertTrue(overlay(arena, "SpiralOverlay") > 0);
	}
}
