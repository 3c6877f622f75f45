// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The client's own player; what it is shown reaches the player's screen. */
public class LocalPlayer extends AbstractClientPlayer {
	public LocalPlayer(ClientLevel level, ServerPlayer source) {
		super(level, source);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		source().displayClientMessage(message, actionBar);
	}
}
