package com.obralia.content;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.Launcher;

/** A host with alice (operator) and bob in the truck of a started run; reflection for what the console doesn't print. */
public final class Arena {
	private static final Pattern ENTITY = Pattern.compile("#(\\d+) (\\S+) at (\\S+) (\\S+) (\\S+)(?: health (\\S+))?.*");

	public final Launcher game;
	public final double x, y, z;

	public Arena(boolean door) throws Exception {
		game = Launcher.start();
		game.run("join alice op");
		game.run("join bob");
		game.run("/repo start");
		if (door) {
			game.run("/repo door");
			game.run("tick 130");
		}
		String[] alice = find("as bob entities 60", "minecraft:player");
		x = Double.parseDouble(alice[2]);
		y = Double.parseDouble(alice[3]);
		z = Double.parseDouble(alice[4]);
	}

	public List<String> run(String command) {
		return game.run(command);
	}

	/** The first entity of that type the command lists: id, type, x, y, z, health. */
	public String[] find(String command, String type) {
		for (String line : game.run(command)) {
			Matcher m = ENTITY.matcher(line);
			if (m.matches() && m.group(2).equals(type)) return new String[] {m.group(1), type, m.group(3), m.group(4), m.group(5), m.group(6)};
		}
		return null;
	}

	/** Bob's health as alice sees it. */
	public double bobHealth() {
		return Double.parseDouble(find("entities 40", "minecraft:player")[5]);
	}

	/** Alice at the truck's back wall looking down -X, bob {@code d} blocks ahead of her, off the ceiling lamps' row; bob's x. */
	public double face(double d) {
		game.run("tp " + (x + 2) + " " + y + " " + (z - 1) + " 90 0");
		game.run("as bob tp " + (x + 2 - d) + " " + y + " " + (z - 1));
		return x + 2 - d;
	}

	/** The entity of that id, as the server holds it. */
	public Object entity(int id) throws Exception {
		Object mc = call(game.load("net.minecraft.client.Minecraft"), "getInstance");
		Object player = call(mc.getClass().getField("player").get(mc), "source");
		return call(call(player, "level"), "getEntity", id);
	}

	/** Discards the run's own props and monsters, so that none of them makes noise or harm in a test. */
	public void clearRun() throws Exception {
		for (String e : run("entities 1000")) if (e.matches("#\\d+ repo:.*")) call(entity(Integer.parseInt(e.substring(1, e.indexOf(' ')))), "discard");
	}

	public Object constant(String type, String field) throws Exception {
		return game.load(type).getField(field).get(null);
	}

	/** Calls a public method by name and argument count (on a Class: a static one). */
	public static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class<?> c ? c : target.getClass();
		for (Method m : type.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
			try {
				return m.invoke(target, args);
			} catch (IllegalArgumentException overload) {
				// another method of that name takes these arguments
			}
		}
		throw new NoSuchMethodException(name);
	}
}
