// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The game's screen for the world list: a titled stand-in that keeps the screen it came from. */
public class SelectWorldScreen extends Screen {
	protected final Screen lastScreen;

	public SelectWorldScreen(Screen lastScreen) {
		super(Component.literal("Select World"));
		this.lastScreen = lastScreen;
	}
}
