package com.obralia.entity;

import static com.obralia.content.Arena.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.obralia.content.Arena;

class MonstersTest {

	/** The nearest monster the run spawned: its id. */
	private static int monster(Arena arena) {
		for (String line : arena.run("entities 300")) {
			if (line.contains("health") && !line.contains("minecraft:player")) return Integer.parseInt(line.substring(1, line.indexOf(' ')));
		}
		throw new AssertionError("no monster");
	}

	@Test
	void levelOneSpawnsGnomesAndHeadmenThatKeepOutOfTheTruck() throws Exception {
		Arena arena = new Arena(true);
		int kinds = 0;
		for (String line : arena.run("entities 300")) {
			if (!line.contains("health") || line.contains("minecraft:player")) continue;
			assertTrue(Set.of("repo:gnome", "repo:headman").contains(line.split(" ")[1]), line);
			kinds++;
		}
		assertTrue(kinds > 0);
		Object monster = arena.entity(monster(arena));
		call(monster, "setPos", arena.x, arena.y, arena.z);
		arena.run("tick 4");
		assertTrue((double) call(monster, "getX") > arena.x + 5.5, "put out past the safe zone's edge");
		assertEquals(null, call(monster, "getTarget"));
	}

	@Test
	void onlyWeaponsHurtMonsters() throws Exception {
		Arena arena = new Arena(true);
		int id = monster(arena);
		Object monster = arena.entity(id);
		float health = (float) call(monster, "getHealth");
		arena.run("attack " + id);
		assertEquals(health, call(monster, "getHealth"), "bare hands do nothing");
		arena.run("give repo:inflatable_hammer");
		arena.run("attack " + id);
		assertEquals(health - 1, call(monster, "getHealth"));
		assertFalse((boolean) call(monster, "isDeadOrDying"));
	}
}
