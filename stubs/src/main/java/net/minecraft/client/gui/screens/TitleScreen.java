// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The game's main menu; the host opens it when no world is shown. */
public class TitleScreen extends Screen {
	public TitleScreen() {
		super(Component.literal("Title"));
	}
}
