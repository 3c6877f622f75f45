package com.obralia.client;

import static com.obralia.client.ClientScreensTest.count;
import static com.obralia.client.ClientScreensTest.run;
import static com.obralia.client.ClientScreensTest.shot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import launcher.Launcher;

/** What the client draws of the world: the overlays the server sends, the price tag, the entity renderers. */
public class ClientWorldTest {
	/** Calls the public method of that name on the object (or, given a class, its static one). */
	public static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class<?> c ? c : target.getClass();
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				return method.invoke(target instanceof Class<?> ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The client's player as the server holds it. */
	public static Object serverPlayer(Launcher game) throws Exception {
		Object mc = call(game.load("net.minecraft.client.Minecraft"), "getInstance");
		return call(mc.getClass().getField("player").get(mc), "source");
	}

	/** The server sends the client one of the mod's screen payloads, as a valuable does. */
	private static void send(Launcher game, String payload, int ticks) throws Exception {
		Object message = game.load("com.obralia.net." + payload).getConstructor(int.class).newInstance(ticks);
		call(game.load("com.obralia.net.Net"), "sendTo", serverPlayer(game), message);
	}

	/** The nearest entity within 40 blocks whose "entities" line holds each text: id, x, y, z. */
	public static String[] first(Launcher game, String... texts) {
		String line = game.run("entities 40").stream().filter(l -> Arrays.stream(texts).allMatch(l::contains)).findFirst().orElseThrow();
		String[] a = line.split(" ");
		return new String[] {a[0].substring(1), a[3], a[4], a[5]};
	}

	private static boolean spiral(Launcher game) throws Exception {
		return shot(game).getRGB(240, 135) >>> 24 > 0;
	}

	@Test
	void spiralAndSpiderOverlaysLastTheTicksTheServerSends() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "tick 1");
		assertFalse(spiral(game));
		send(game, "SpiralScreenPayload", 30);
		run(game, "tick 1");
		assertTrue(spiral(game));
		// a shorter request does not cut the longer one short
		send(game, "SpiralScreenPayload", 5);
		run(game, "tick 29");
		assertTrue(spiral(game));
		run(game, "tick 1");
		assertFalse(spiral(game));

		send(game, "SpiderScreenPayload", 300);
		run(game, "tick 1");
		assertTrue(count(shot(game), 0xFF14100F) > 26 * 4);
		run(game, "tick 300");
		assertEquals(0, count(shot(game), 0xFF14100F));
	}

	@Test
	void lookingAtAValuableShowsItsValueUnlessGrabbingOrLookingAway() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "/repo start", "/repo door", "tick 70");
		String[] prop = first(game, "heavy_prop");
		double z = Double.parseDouble(prop[3]) - 1.5;
		List<String> seen = run(game, "tp " + prop[1] + " " + prop[2] + " " + z + " 0 45", "tick 1");
		assertTrue(seen.stream().anyMatch(l -> l.matches("Alice actionbar: \\$\\d+")), seen.toString());
		assertFalse(run(game, "key grab down", "tick 2").stream().anyMatch(l -> l.contains("$")));
		assertFalse(run(game, "key grab up", "look 0 -90", "tick 2").stream().anyMatch(l -> l.contains("$")));
	}

	@Test
	void everyEntityOfTheModHasARendererAndPlayersWearTheirLayers() throws Exception {
		Launcher game = Launcher.start();
		run(game, "join Alice", "join Bob", "/repo start", "/repo door", "tick 70", "give repo:grenade", "give repo:explosive_mine", "slot 1");
		String[] prop = first(game, "heavy_prop");
		String[] monster = first(game, " repo:", " health ");
		double z = Double.parseDouble(prop[3]) - 1.5;
		run(game, "tp " + prop[1] + " " + prop[2] + " " + z + " 0 45", "tick 1", "key grab down", "tick 2");
		String alice = "minecraft:player " + call(serverPlayer(game), "getId") + ": ";
		List<String> frame = game.run("render");
		// the carry pose raises both arms over the default pose
		assertTrue(frame.contains(alice + "model entity_cutout minecraft:textures/entity/player.png cubes=7 tint=ffffffff "
			+ "head(0.79,0.00,0.00) right_arm(-1.45,0.22,0.00) left_arm(-1.45,-0.22,0.00)"), frame.toString());
		// back health plate (frame, full green bar), eyes of the first style, then the flashlight's beam
		assertTrue(frame.containsAll(List.of(alice + "model entity_cutout repo:textures/entity/plate.png cubes=1 tint=ff14181c shows frame",
			alice + "model entity_cutout repo:textures/entity/plate.png cubes=1 tint=ff00be28 shows fill",
			alice + "model entity_cutout repo:textures/entity/eyes.png cubes=1 tint=ffffffff shows face0",
			alice + "geometry entity_translucent repo:textures/entity/beam.png vertices=8")), frame.toString());
		assertTrue(frame.stream().anyMatch(l -> l.startsWith("repo:heavy_prop " + prop[0] + ": item repo:")));
		assertTrue(frame.stream().anyMatch(l -> l.matches("repo:cart \\d+: item minecraft:chest .*")));
		// a monster's renderer draws its mesh, absent here
		assertTrue(frame.stream().anyMatch(l -> l.matches("repo:\\w+ " + monster[0] + ": nothing")), frame.toString());

		// the grenade and the mine, thrown and planted
		run(game, "key grab up", "tick 1", "use", "slot 2", "useon " + prop[1] + " " + (Double.parseDouble(prop[2]) - 1) + " " + z);
		frame = game.run("render");
		assertTrue(frame.stream().anyMatch(l -> l.matches("repo:grenade \\d+: item repo:grenade .*")), frame.toString());
		assertTrue(frame.stream().anyMatch(l -> l.matches("repo:mine \\d+: item repo:explosive_mine .*")), frame.toString());

		// sneaking hides the beam; a downed player wears no layer and leaves a death head
		run(game, "key sneak down", "tick 1");
		assertFalse(game.run("render").stream().anyMatch(l -> l.startsWith(alice + "geometry")));
		run(game, "kill", "tick 1");
		frame = game.run("render");
		assertEquals(1, frame.stream().filter(l -> l.startsWith(alice)).count(), frame.toString());
		assertTrue(frame.stream().anyMatch(l -> l.matches("repo:death_head \\d+: .*")), frame.toString());
	}
}
