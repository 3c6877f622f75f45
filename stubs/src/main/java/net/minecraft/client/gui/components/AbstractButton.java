// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/** A clickable box on a screen: it draws its sprite, then its contents, and runs onPress when clicked. */
public abstract class AbstractButton {
	private final int x, y, width, height;
	private final Component message;
	public boolean active = true;
	protected boolean isHovered;

	protected AbstractButton(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public Component getMessage() { return message; }
	public boolean isHoveredOrFocused() { return isHovered; }

	public abstract void onPress();

	/** Called by the screen each frame, with the mouse position. */
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		renderDefaultSprite(graphics);
		renderContents(graphics, mouseX, mouseY, partialTick);
	}

	/** The game's button sprite, here a plain grey plate. */
	protected void renderDefaultSprite(GuiGraphics graphics) {
		graphics.fill(x, y, x + width, y + height, !active ? 0xFF2C2C2C : isHovered ? 0xFFA0A0A0 : 0xFF6F6F6F);
	}

	protected abstract void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

	/** A left click inside an active button plays its sound and presses it. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!active || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		playDownSound(Minecraft.getInstance().getSoundManager());
		onPress();
		return true;
	}

	/** The game's own click sound is not part of this stand-in. */
	public void playDownSound(SoundManager soundManager) {
	}
}
