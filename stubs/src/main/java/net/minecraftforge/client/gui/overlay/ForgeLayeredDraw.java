// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/**
 * The HUD: named layers drawn in order, each only while all its conditions hold. A group is a layer
 * holding its own layers. The game's layers here are plain stand-ins that show what each one is.
 */
public class ForgeLayeredDraw {
	public static final Identifier HOTBAR_AND_DECOS = Identifier.withDefaultNamespace("hotbar_and_decorations");
	public static final Identifier ITEM_HOTBAR = Identifier.withDefaultNamespace("item_hotbar");
	public static final Identifier HEALTH_BAR = Identifier.withDefaultNamespace("health_bar");
	public static final Identifier EXPERIENCE_LEVEL = Identifier.withDefaultNamespace("experience_level");
	public static final Identifier CONTEXTUAL_INFO = Identifier.withDefaultNamespace("contextual_info_bar");
	public static final Identifier TAB_LIST = Identifier.withDefaultNamespace("tab_list");

	private final Map<Identifier, Layer> layers = new LinkedHashMap<>();
	private final Map<Identifier, ForgeLayeredDraw> groups = new LinkedHashMap<>();
	private final Map<Identifier, BooleanSupplier> conditions = new LinkedHashMap<>();

	public interface Layer {
		void render(GuiGraphics graphics, DeltaTracker delta);
	}

	/** The game's own HUD, before the mods add to it. */
	public static ForgeLayeredDraw vanilla() {
		ForgeLayeredDraw hotbar = new ForgeLayeredDraw()
				.add(ITEM_HOTBAR, ForgeLayeredDraw::itemHotbar)
				.add(HEALTH_BAR, (g, d) -> {
					Player p = player();
					if (p != null) for (int i = 0; i < Math.ceil(p.getHealth() / 2); i++) box(g, -91 + i * 8, -39, 7, 7, 0xFFD02020);
				})
				.add(EXPERIENCE_LEVEL, (g, d) -> box(g, -91, -29, 182, 3, 0xFF80FF20))
				.add(CONTEXTUAL_INFO, (g, d) -> box(g, -91, -33, 182, 2, 0xFF4060A0));
		return new ForgeLayeredDraw().add(HOTBAR_AND_DECOS, hotbar).add(TAB_LIST, (g, d) -> {
			Minecraft mc = Minecraft.getInstance();
			if (mc.level == null || !mc.options.keyPlayerList.isDown()) return;
			int y = 10;
			for (Player p : mc.level.players()) {
				g.fill(g.guiWidth() / 2 - 60, y, g.guiWidth() / 2 + 60, y + 9, 0x80000000);
				g.drawString(mc.font, p.getName(), g.guiWidth() / 2 - 58, y, 0xFFFFFFFF, true);
				y += 10;
			}
		});
	}

	public ForgeLayeredDraw add(Identifier name, Layer layer) {
		layers.put(name, layer);
		return this;
	}

	public ForgeLayeredDraw add(Identifier name, ForgeLayeredDraw group) {
		groups.put(name, group);
		return add(name, group::render);
	}

	/** The named layer, here or in a group, draws only while the condition also holds. */
	public ForgeLayeredDraw addConditionTo(Identifier name, BooleanSupplier condition) {
		if (layers.containsKey(name)) {
			BooleanSupplier old = conditions.getOrDefault(name, () -> true);
			conditions.put(name, () -> old.getAsBoolean() && condition.getAsBoolean());
		}
		groups.values().forEach(group -> group.addConditionTo(name, condition));
		return this;
	}

	/** Swaps the layer of that name inside the named group for another. */
	public ForgeLayeredDraw replace(Identifier group, Identifier name, Layer layer) {
		groups.get(group).layers.replace(name, layer);
		return this;
	}

	public void render(GuiGraphics graphics, DeltaTracker delta) {
		layers.forEach((name, layer) -> {
			if (conditions.getOrDefault(name, () -> true).getAsBoolean()) layer.render(graphics, delta);
		});
	}

	private static Player player() {
		Minecraft mc = Minecraft.getInstance();
		return mc.player == null || mc.options.hideGui || mc.player.isSpectator() ? null : mc.player;
	}

	/** A box placed from the bottom centre of the screen. */
	private static void box(GuiGraphics g, int x, int y, int w, int h, int color) {
		if (player() == null) return;
		int left = g.guiWidth() / 2 + x, top = g.guiHeight() + y;
		g.fill(left, top, left + w, top + h, color);
	}

	/** Nine slots, the selected one framed. */
	private static void itemHotbar(GuiGraphics g, DeltaTracker delta) {
		Player p = player();
		if (p == null) return;
		for (int i = 0; i < 9; i++) {
			if (i == p.getInventory().getSelectedSlot()) box(g, -92 + i * 20, -23, 22, 22, 0xFFFFFFFF);
			box(g, -91 + i * 20, -22, 20, 20, 0xFF404040);
			if (!p.getInventory().getItem(i).isEmpty()) {
				int x = g.guiWidth() / 2 - 89 + i * 20, y = g.guiHeight() - 20;
				g.renderItem(p.getInventory().getItem(i), x, y);
				g.renderItemDecorations(Minecraft.getInstance().font, p.getInventory().getItem(i), x, y);
			}
		}
	}
}
