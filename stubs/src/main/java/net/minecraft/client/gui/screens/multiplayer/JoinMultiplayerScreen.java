// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The game's screen for the server list: a titled stand-in that keeps the screen it came from. */
public class JoinMultiplayerScreen extends Screen {
	protected final Screen lastScreen;

	public JoinMultiplayerScreen(Screen lastScreen) {
		super(Component.literal("Play Multiplayer"));
		this.lastScreen = lastScreen;
	}
}
