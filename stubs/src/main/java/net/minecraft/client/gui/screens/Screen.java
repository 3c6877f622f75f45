// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/** A full-screen view with buttons; Minecraft.setScreen opens it and lays it out with init. */
public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	private final List<AbstractButton> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractButton> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	/** The background first, then each button. */
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (AbstractButton widget : widgets) widget.render(graphics, mouseX, mouseY, partialTick);
	}

	/** A dark backdrop with the title centred at the top. */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, width, height, 0xFF181818);
		graphics.drawString(font, title, (width - font.width(title)) / 2, 15, 0xFFFFFFFF, true);
	}

	/** The first button under the mouse takes the click. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (AbstractButton widget : List.copyOf(widgets)) {
			if (widget.mouseClicked(mouseX, mouseY, button)) return true;
		}
		return false;
	}

	public boolean isPauseScreen() { return true; }

	public boolean shouldCloseOnEsc() { return true; }
}
