package com.obralia.content;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValuablesTest {

	@Test
	void aHardLandingKnocksValueOffAndZeroShatters() throws Exception {
		Arena arena = new Arena(true);
		String[] found = arena.find("entities 200", "repo:heavy_prop");
		Object prop = arena.entity(Integer.parseInt(found[0]));
		int value = (int) call(prop, "currentValue");
		assertEquals("$" + value, call(call(prop, "getCustomName"), "getString"));
		call(prop, "setPos", call(prop, "getX"), (double) call(prop, "getY") + 6, call(prop, "getZ"));
		arena.run("tick 30");
		int after = (int) call(prop, "currentValue");
		assertTrue(after < value && after > 0, value + " -> " + after);
		assertEquals("$" + after, call(call(prop, "getCustomName"), "getString"));
		for (int i = 0; i < 12 && !(boolean) call(prop, "isRemoved"); i++) {
			call(prop, "impact", 0.9F);
			arena.run("tick 10");
		}
		assertTrue((boolean) call(prop, "isRemoved"), "shattered at 0");
	}
}
