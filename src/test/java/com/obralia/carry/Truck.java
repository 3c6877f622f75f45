package com.obralia.carry;

import static com.obralia.content.Arena.call;

import com.obralia.content.Arena;

/** Props and monsters placed in the truck of a started run, spawned as the run spawns them; what the console doesn't print. */
public final class Truck {
	private Truck() {}

	/** A prop of that item, or a monster of that ModMonsters field, at x, y, z; returns its id. */
	public static int spawn(Arena arena, String what, double x, double y, double z) throws Exception {
		Object level = call(arena.entity(1), "level");
		boolean monster = hasField(arena, "com.obralia.entity.ModMonsters", what);
		Object type = arena.constant(monster ? "com.obralia.entity.ModMonsters" : "com.obralia.content.ModEntities", monster ? what : "HEAVY_PROP");
		Object entity = call(type, "create", level, arena.constant("net.minecraft.world.entity.EntitySpawnReason", "COMMAND"));
		if (!monster) {
			Object item = arena.constant("com.obralia.content.ModItems", what);
			call(entity, "setItem", arena.game.load("net.minecraft.world.item.ItemStack")
				.getConstructor(arena.game.load("net.minecraft.world.item.Item")).newInstance(item));
		}
		call(entity, "snapTo", x, y, z, 0f, 0f);
		call(level, "addFreshEntity", entity);
		return (int) call(entity, "getId");
	}

	private static boolean hasField(Arena arena, String type, String name) throws Exception {
		for (var f : arena.game.load(type).getFields()) if (f.getName().equals(name)) return true;
		return false;
	}

	/** The player's (1 alice, 3 bob) value of an attribute of Attributes. */
	public static double attribute(Arena arena, int player, String name) throws Exception {
		return (double) call(call(arena.entity(player), "getAttribute", arena.constant("net.minecraft.world.entity.ai.attributes.Attributes", name)), "getValue");
	}

	/** The render line of the player's body (1 alice, 3 bob). */
	public static String body(Arena arena, int player) {
		return arena.run("render").stream().filter(l -> l.startsWith("minecraft:player " + player + ":") && l.contains("player.png")).findFirst().orElseThrow();
	}
}
