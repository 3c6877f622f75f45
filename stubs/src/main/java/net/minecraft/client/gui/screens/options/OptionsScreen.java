// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The game's screen for the options: a titled stand-in that keeps the screen it came from. */
public class OptionsScreen extends Screen {
	protected final Screen lastScreen;

	public OptionsScreen(Screen lastScreen, Options options) {
		super(Component.literal("Options"));
		this.lastScreen = lastScreen;
	}
}
