// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A button that hands itself to its OnPress and shows its label centred. */
public class Button extends AbstractButton {
	public static final CreateNarration DEFAULT_NARRATION = message -> message;
	protected final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	@Override
	public void onPress() {
		onPress.onPress(this);
	}

	@Override
	protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		var font = Minecraft.getInstance().font;
		graphics.drawString(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
				getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	/** What a screen reader says for the button, from its label. */
	public interface CreateNarration {
		Component createNarrationMessage(Component message);
	}
}
