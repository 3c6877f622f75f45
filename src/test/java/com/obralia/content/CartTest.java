/*
 * Tests the cart on a run with the truck door opened. Props are made with Truck.spawn, which
 * returns the id that Arena.entity resolves, and their loading is read back from the cart's label
 * in the `render` output. Banking is driven by moving the cart onto the first pad listed by
 * RunManager's private static facility field. Both helpers take the array Arena.find returns, so
 * cart[0] is the id and cart[2] to cart[4] are the coordinates.
 */
package com.obralia.content;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.obralia.carry.Truck;

import org.junit.jupiter.api.Test;

class CartTest {

	/** The cart's label, as `render` draws it. */
	private static String label(Arena arena, String[] cart) {
		// Render lines for this cart begin with this prefix. The rest of the line, quotes
		// included, is the label, and orElseThrow fails the test when the cart draws no name.
		String name = "repo:cart " + cart[0] + ": name ";
		return arena.run("render").stream().filter(l -> l.startsWith(name)).findFirst().orElseThrow().substring(name.length());
	}

	/**
	 * Axis 0, 1 and 2 pick x, y and z, which Arena.find stores after the id and the type.
	 */
	private static double at(String[] cart, int axis) {
		return Double.parseDouble(cart[2 + axis]);
	}

	@Test
	void aThrownValuableIsLoadedShownOnTheLabelAndBankedFromThePad() throws Exception {
		Arena arena = new Arena(true);
		// the level's monsters leave: a gnome would blow up the load
		for (String e : arena.run("entities 300")) if (!e.matches("#\\d+ (minecraft:player|repo:heavy_prop|repo:cart) .*")) call(arena.entity(Integer.parseInt(e.split(" ")[0].substring(1))), "discard");
		String[] cart = arena.find("entities 60", "repo:cart");
		double x = at(cart, 0), y = at(cart, 1), z = at(cart, 2);
		// The bust lies three blocks along +X from the cart, and alice stands two blocks past it
		// at yaw 90. That yaw faces -X, so she looks down over the bust toward the cart.
		int bust = Truck.spawn(arena, "MARBLE_BUST", x + 3, y, z);
		arena.run("tp " + (x + 5) + " " + y + " " + z + " 90 30");
		arena.run("tick");
		// Grab is held for five ticks before the pitch is lifted to 5 and use is pressed. The 15
		// ticks that follow let the thrown bust reach the cart and be counted.
		arena.run("key grab down");
		arena.run("tick 5");
		arena.run("look 90 5");
		arena.run("key use press");
		arena.run("tick 15");
		assertEquals("\"C.A.R.T.  ×1  $12000\"", label(arena, cart));

		// rolled onto the lit pad, the cart is emptied into the bank
		Field facility = arena.game.load("com.obralia.game.RunManager").getDeclaredField("facility");
		// The field is private, so access is opened first; get(null) works because the field is
		// static.
		facility.setAccessible(true);
		Object pad = call(call(facility.get(null), "pads"), "get", 0);
		// The Integer block coordinates are unboxed, then moved to the block's centre and one
		// block up, so the cart rests on the pad.
		call(arena.entity(Integer.parseInt(cart[0])), "snapTo", (int) call(pad, "getX") + 0.5, (int) call(pad, "getY") + 1.0, (int) call(pad, "getZ") + 0.5, 90f, 0f);
		List<String> out = arena.run("tick 220");
		assertTrue(out.stream().anyMatch(l -> l.startsWith("alice chat: Banked $12000 of $")), out.toString());
		assertEquals("\"C.A.R.T.  ×0  $0\"", label(arena, cart));
		// Arena.entity returns what getEntity finds for the id, which is null once the bust is
		// removed.
		assertNull(arena.entity(bust), "the load is gone");
	}

	@Test
	void onlyJustThrownPropsAreLoadedAndOnlyWhileTheyFit() throws Exception {
		Arena arena = new Arena(true);
		String[] cart = arena.find("entities 60", "repo:cart");
		double x = at(cart, 0), y = at(cart, 1), z = at(cart, 2);
		// set down against the cart, not thrown
		int watch = Truck.spawn(arena, "POCKET_WATCH", x, y, z);
		// a fossil (10 units) and a bust (3) just thrown in: 13 is past the 12 the bed holds
		for (String item : List.of("FOSSIL", "MARBLE_BUST")) call(arena.entity(Truck.spawn(arena, item, x, y, z)), "markThrownForCart");
		// The watch was never marked, so it is not counted. Of the marked fossil and bust, only
		// one fits, which gives ×1.
		arena.run("tick 10");
		assertTrue(label(arena, cart).startsWith("\"C.A.R.T.  ×1  $"));
		call(arena.entity(watch), "markThrownForCart");
		arena.run("tick 5");
		// Marked later, the watch is loaded as the second prop.
		assertTrue(label(arena, cart).startsWith("\"C.A.R.T.  ×2  $"));
	}
}
