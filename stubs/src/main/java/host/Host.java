// Stand-in for the host (Forge and Minecraft), not a real class: loads the mod, runs the game loop and the console.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import de.maxhenkel.voicechat.VoicechatHost;
import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.Channel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's part: constructs the mod, posts the registration events, creates the server and its levels,
 * then runs the console commands. {@link #apply} runs one command and returns the lines it printed.
 */
public final class Host implements Function<String, List<String>> {
	private final List<String> out = new ArrayList<>();
	private final MinecraftServer server;
	private final Input input;
	// the player commands act on unless "as" names another: the first to join
	private ServerPlayer first;
	private final VoicechatHost voice = new VoicechatHost();
	// how many of each level's recorded sounds have been heard
	private final Map<Level, Integer> heard = new IdentityHashMap<>();

	public Host(Map<String, String> mod) throws Exception {
		List<Path> roots = roots();
		FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
		for (Class<?> type : annotated(roots, Mod.class)) {
			if (type.getAnnotation(Mod.class).value().equals(mod.get("mods.modId"))) {
				type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
			}
		}
		for (var field : Registries.class.getFields()) {
			RegisterEvent.getBus(context.getModBusGroup()).post(new RegisterEvent((ResourceKey) field.get(null)));
		}
		EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent());
		input = new Input(this);

		server = new MinecraftServer();
		server.addLevel(new ServerLevel(server, Level.OVERWORLD));
		for (ResourceKey<Level> key : dimensions(roots)) server.addLevel(new ServerLevel(server, key));
		RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
		voice.load(annotated(roots, ForgeVoicechatPlugin.class));
		ServerPlayer.OUTPUT = this::print;
	}

	/** Prints one line a player sees, as "<player> <kind>: <text>". */
	void print(String line) {
		out.add(line);
	}

	@Override
	public List<String> apply(String line) {
		out.clear();
		try {
			run(first, line.strip());
		} catch (Exception e) {
			out.add("error: " + e);
		}
		// the session ends once the client has stopped: `quit`, or the title screen's Quit
		if (!Minecraft.getInstance().isRunning()) quit();
		hear();
		return List.copyOf(out);
	}

	private void run(ServerPlayer player, String line) throws Exception {
		if (line.isEmpty() || line.startsWith("#")) return;
		if (line.startsWith("/")) {
			server.getCommands().performPrefixedCommand(need(player).createCommandSourceStack(), line);
			return;
		}
		String[] a = line.split("\\s+");
		switch (a[0]) {
			case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
			case "as" -> run(player(a[1]), line.split("\\s+", 3)[2]);
			case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
			case "tp" -> {
				need(player).teleportTo(d(a[1]), d(a[2]), d(a[3]));
				if (a.length > 5) look(player, a[4], a[5]);
			}
			case "look" -> look(need(player), a[1], a[2]);
			case "key", "scroll", "use", "useon", "interact", "attack", "screen", "click", "shot", "render", "reload" ->
				input.run(need(player), a);
			case "give" -> give(need(player), a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
			case "slot" -> need(player).getInventory().setSelectedSlot(Integer.parseInt(a[1]) - 1);
			case "kill" -> need(player).kill(player.level());
			case "entities" -> entities(need(player), a.length > 1 ? d(a[1]) : 16);
			case "block" -> {
				BlockPos pos = BlockPos.containing(d(a[1]), d(a[2]), d(a[3]));
				out.add(pos.toShortString() + " " + need(player).level().getBlockState(pos));
			}
			case "voice" -> voice.speak(player(a[1]).getUUID(), Integer.parseInt(a[2]), d(a[3]));
			case "leave" -> leave(player(a[1]));
			case "tab" -> tab(a[1]);
			case "quit" -> Minecraft.getInstance().stop();
			default -> out.add("unknown command: " + a[0]);
		}
	}

	private void join(String name, boolean op) {
		ServerPlayer player = new ServerPlayer(server, server.overworld(),
			new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
		server.getPlayerList().placeNewPlayer(player);
		if (op) server.getPlayerList().op(player);
		if (first == null) {
			first = player;
			Minecraft.getInstance().login(player);
		}
	}

	/** n game ticks: the voice chat's packets, the server tick, the client tick, then the queued packets. */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			voice.tick();
			server.tickServer();
			Minecraft.getInstance().tick();
			input.release();
			Channel.deliverAll();
			hear();
		}
	}

	/** Each sound played in a level since the last command, for the players within 16 blocks (more when loud). */
	private void hear() {
		for (ServerLevel level : server.getAllLevels()) {
			List<Level.PlayedSound> sounds = level.sounds;
			for (int i = heard.getOrDefault(level, 0); i < sounds.size(); i++) {
				Level.PlayedSound sound = sounds.get(i);
				double range = 16 * Math.max(1, sound.volume());
				for (ServerPlayer player : server.getPlayerList().getPlayers()) {
					if (player.level() == level && player != sound.except() && player.position().distanceToSqr(sound.at()) <= range * range) {
						print(player.getName().getString() + " sound: " + sound.sound().location());
					}
				}
			}
			heard.put(level, sounds.size());
		}
	}

	private void look(ServerPlayer player, String yaw, String pitch) {
		player.setYRot((float) d(yaw));
		player.setXRot((float) d(pitch));
	}

	/** As the game's /give: into the inventory, what does not fit dropped at the player's feet. */
	private void give(ServerPlayer player, String item, int count) {
		var type = BuiltInRegistries.ITEM.getOptional(Identifier.parse(item.contains(":") ? item : "minecraft:" + item))
			.orElseThrow(() -> new IllegalArgumentException("no item " + item));
		ItemStack stack = new ItemStack(type, count);
		if (!player.getInventory().add(stack) || !stack.isEmpty()) player.drop(stack, false);
	}

	/** Every entity within r blocks of the player, nearest first. */
	private void entities(ServerPlayer player, double r) {
		player.level().getEntitiesOfClass(Entity.class, new AABB(player.blockPosition()).inflate(r), e -> e != player).stream()
			.sorted((x, y) -> Double.compare(x.distanceToSqr(player), y.distanceToSqr(player)))
			.forEach(e -> out.add(describe(e)));
	}

	static String describe(Entity e) {
		return String.format("#%d %s at %.1f %.1f %.1f", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()), e.getX(), e.getY(), e.getZ())
			+ (e instanceof net.minecraft.world.entity.LivingEntity l ? String.format(" health %.1f", l.getHealth()) : "")
			+ (e instanceof ServerPlayer p ? " " + p.getGameProfile().name() : "");
	}

	/** Every player leaves; the session ends. */
	private void quit() {
		List.copyOf(server.getPlayerList().getPlayers()).forEach(this::leave);
	}

	/** The player's client logs out (when it is the client's), then the player leaves the server. */
	private void leave(ServerPlayer player) {
		if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.source() == player) Minecraft.getInstance().logout();
		server.getPlayerList().remove(player);
		if (player == first) first = server.getPlayerList().getPlayers().stream().findFirst().orElse(null);
	}

	/** As the creative inventory shows a tab: its title, then each item its display list gives, in order. */
	private void tab(String id) {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(Identifier.parse(id)).orElse(null);
		if (tab == null) {
			out.add("no creative tab " + id);
			return;
		}
		out.add("tab: " + tab.getDisplayName().getString());
		tab.getDisplayItems().forEach(stack -> out.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
	}

	ServerPlayer player(String name) {
		ServerPlayer player = server.getPlayerList().getPlayerByName(name);
		if (player == null) throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private static ServerPlayer need(ServerPlayer player) {
		if (player == null) throw new IllegalStateException("no player has joined");
		return player;
	}

	static double d(String s) {
		return Double.parseDouble(s);
	}

	MinecraftServer server() {
		return server;
	}

	// The folders on the class path: the mod's classes and resources (the host scans no jars).
	private static List<Path> roots() throws IOException, URISyntaxException {
		List<Path> roots = new ArrayList<>();
		for (URL url : Collections.list(Host.class.getClassLoader().getResources(""))) {
			if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()));
		}
		return roots;
	}

	/** The classes under the roots that carry the annotation, as Forge's scan finds them. */
	private static List<Class<?>> annotated(List<Path> roots, Class<? extends java.lang.annotation.Annotation> annotation) throws Exception {
		String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
		List<Class<?>> found = new ArrayList<>();
		for (Path root : roots) {
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
					// the constant pool names the annotation: a cheap test before the class is loaded
					if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) continue;
					String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
					Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
					if (type.isAnnotationPresent(annotation)) found.add(type);
				}
			}
		}
		return found;
	}

	/** The levels that data/<namespace>/dimension/<name>.json declares. */
	private static List<ResourceKey<Level>> dimensions(List<Path> roots) {
		List<ResourceKey<Level>> keys = new ArrayList<>();
		for (Path root : roots) {
			try (Stream<Path> data = Files.exists(root.resolve("data")) ? Files.list(root.resolve("data")) : Stream.empty()) {
				for (Path ns : data.toList()) {
					try (Stream<Path> files = Files.exists(ns.resolve("dimension")) ? Files.list(ns.resolve("dimension")) : Stream.empty()) {
						files.filter(f -> f.toString().endsWith(".json")).forEach(f -> keys.add(ResourceKey.create(Registries.DIMENSION,
							Identifier.fromNamespaceAndPath(ns.getFileName().toString(), f.getFileName().toString().replace(".json", "")))));
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return keys;
	}
}
