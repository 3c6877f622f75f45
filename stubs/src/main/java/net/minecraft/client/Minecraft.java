// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;

/**
 * The game client, in the same process as the server: the local player and its level as the
 * client sees them, the open screen, the options and keys, the HUD and the GUI drawn into an image.
 */
public class Minecraft {
	public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
	private static final double ENTITY_REACH = 3.0, BLOCK_REACH = 4.5;
	private static Minecraft instance;

	public final Options options = new Options();
	public final Font font = new Font();
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public HitResult hitResult;
	/** Where the mouse points on the GUI. */
	public int mouseX, mouseY;
	private final ForgeLayeredDraw gui = ForgeLayeredDraw.vanilla();
	private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
	private final SoundManager soundManager = new SoundManager();
	private boolean running = true;

	private Minecraft() {
	}

	/** The client. The first call, once the mod is constructed, starts it and posts its setup events. */
	public static Minecraft getInstance() {
		if (instance == null) {
			instance = new Minecraft();
			RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(instance.options));
			AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(instance.gui));
			RegisterClientReloadListenersEvent.BUS.post(new RegisterClientReloadListenersEvent(instance.reloadListeners));
		}
		return instance;
	}

	public ResourceManager getResourceManager() { return ResourceManager.CLASSPATH; }
	public SoundManager getSoundManager() { return soundManager; }
	public boolean isRunning() { return running; }

	/** Quits the game. */
	public void stop() {
		running = false;
	}

	/** Opens the screen, laid out at the GUI's size; null closes it. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	/** The local player has joined on the server: the client shows that player and its level. */
	public void login(ServerPlayer source) {
		level = new ClientLevel(source.level());
		player = new LocalPlayer(level, source);
		level.sync(player);
		setScreen(null);
	}

	/** The local player leaves the world. */
	public void logout() {
		if (player == null) return;
		ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
		player = null;
		level = null;
		hitResult = null;
	}

	public void reloadResources() {
		reloadListeners.forEach(listener -> listener.onResourceManagerReload(getResourceManager()));
	}

	/**
	 * One client tick: the keys reach the server player, the client's copies catch up with it and
	 * its level, and the crosshair target is found again.
	 */
	public void tick() {
		TickEvent.ClientTickEvent.Pre.BUS.post(new TickEvent.ClientTickEvent.Pre());
		if (player != null) {
			ServerPlayer source = player.source();
			source.setShiftKeyDown(options.keyShift.isDown());
			// a player whose food is 6 or less can't sprint
			source.setSprinting(options.keySprint.isDown() && source.getFoodData().getFoodLevel() > 6);
			for (int i = 0; i < 9; i++) {
				while (options.keyHotbarSlots[i].consumeClick()) source.getInventory().setSelectedSlot(i);
			}
			if (source.level() != level.source()) {
				level = new ClientLevel(source.level());
				player = new LocalPlayer(level, source);
			}
			level.sync(player);
			hitResult = pick();
		}
		TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
	}

	/** What the crosshair rests on: the nearest pickable entity in reach, else the block, else a miss. */
	public HitResult pick() {
		Vec3 eye = player.getEyePosition(), look = player.getViewVector(1.0F);
		HitResult block = level.clip(new ClipContext(eye, eye.add(look.scale(BLOCK_REACH)),
				ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		EntityHitResult entity = ProjectileUtil.getEntityHitResult(player, eye, eye.add(look.scale(ENTITY_REACH)),
				player.getBoundingBox().expandTowards(look.scale(ENTITY_REACH)).inflate(1.0),
				e -> !e.isSpectator() && e.isPickable(), ENTITY_REACH * ENTITY_REACH);
		return entity != null && eye.distanceToSqr(entity.getLocation()) < eye.distanceToSqr(block.getLocation()) ? entity : block;
	}

	/** The mouse wheel in the game: the mod may take it, else it moves the hotbar selection. */
	public void scroll(double deltaY) {
		if (player == null || screen != null || InputEvent.MouseScrollingEvent.BUS.post(new InputEvent.MouseScrollingEvent(deltaY))) return;
		var inventory = player.source().getInventory();
		inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(deltaY), 9));
	}

	/** A left click at x, y on the open screen. */
	public void click(int x, int y) {
		mouseX = x;
		mouseY = y;
		if (screen != null) screen.mouseClicked(x, y, 0);
	}

	/** One frame of the GUI: the HUD while in a world, then the open screen. */
	public GuiGraphics renderGui() {
		GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
		if (player != null) gui.render(graphics, DeltaTracker.ONE);
		if (screen != null) screen.render(graphics, mouseX, mouseY, 1.0F);
		return graphics;
	}
}
