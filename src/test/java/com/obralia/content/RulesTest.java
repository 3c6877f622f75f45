/*
 * Checks the mod's player rules with the truck door still shut: the three-slot inventory, harmless
 * bare hands, floor blocks that cannot be broken, armor stands that ignore right-click, and the
 * props creative tab. Each test builds its own Arena and reaches server objects through Arena.call
 * and Arena.entity, taking id 1 as alice.
 */
package com.obralia.content;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void onlyThreeSlotsTakeItemsAndCanBeSelected() throws Exception {
		Arena arena = new Arena(false);
		// Four items are given to three slots, so the fourth should lie within 3 blocks as a
		// minecraft:item.
		for (String item : List.of("pistol", "shotgun", "tranq_gun", "grenade")) arena.run("give repo:" + item);
		assertTrue(arena.find("entities 3", "minecraft:item") != null, "the fourth is dropped");
		Object inventory = call(arena.entity(1), "getInventory");
		arena.run("slot 3");
		arena.run("slot 5");
		// Index 2 is the third slot: "slot 3" selects it, and "slot 5" must leave it selected.
		assertEquals(2, call(inventory, "getSelectedSlot"));
		// A copy of the held stack is forced into index 7, past the three slots, and one tick
		// later index 7 must be empty.
		call(inventory, "setItem", 7, call(call(arena.entity(1), "getMainHandItem"), "copy"));
		arena.run("tick 1");
		assertTrue(((boolean) call(call(inventory, "getItem", 7), "isEmpty")), "a stranded stack is dropped");
	}

	@Test
	void blocksStayBareHandsHurtNobodyAndArmorStandsTakeNoClick() throws Exception {
		Arena arena = new Arena(false);
		arena.face(2);
		// Bob stands two blocks ahead, and his id is 3. A bare-handed hit must leave him at the
		// full 20.
		arena.run("attack 3");
		assertEquals(20.0, arena.bobHealth());
		arena.run("look 0 90");
		arena.run("tick 1");
		// The block read is the floor under the spot two blocks ahead, the one she now looks
		// straight down at. It must be the same block and not air after the attack key.
		String floor = arena.run("block " + (arena.x + 2) + " " + (arena.y - 1) + " " + (arena.z - 1)).get(0);
		arena.run("key attack press");
		assertEquals(floor, arena.run("block " + (arena.x + 2) + " " + (arena.y - 1) + " " + (arena.z - 1)).get(0));
		assertTrue(!floor.contains("air"));

		// an armor stand takes no right-click: the pistol in hand stays silent
		arena.run("give repo:pistol");
		Object level = call(arena.entity(1), "level"), stand = null;
		for (var make : arena.game.load("net.minecraft.world.entity.decoration.ArmorStand").getConstructors()) {
			// Only the four-parameter constructor, taking the level and x, y, z, is called,
			// placing the stand two blocks along +Z.
			if (make.getParameterCount() == 4) call(level, "addFreshEntity", stand = make.newInstance(level, arena.x, arena.y, arena.z + 2));
		}
		// firework_rocket_blast is the pistol's shot sound, so its absence means the click fired
		// nothing.
		assertTrue(arena.run("interact " + call(stand, "getId")).stream().noneMatch(l -> l.contains("firework_rocket_blast")));
	}

	@Test
	void propsTabListsTheModsItems() throws Exception {
		Arena arena = new Arena(false);
		List<String> shown = arena.run("tab repo:props");
		assertEquals("tab: Facility Props", shown.get(0));
		// 49 lines are the tab title plus 48 items, with diamond_statue and old_tv first.
		assertEquals(49, shown.size());
		assertEquals(List.of("repo:diamond_statue", "repo:old_tv"), shown.subList(1, 3));
	}
}
