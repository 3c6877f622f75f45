// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** The local player's connection to a server. */
public final class ClientPlayerNetworkEvent {
	private ClientPlayerNetworkEvent() {}

	/** Posted when the local player leaves the world. */
	public record LoggingOut(LocalPlayer getPlayer) {
		public static final EventBus<LoggingOut> BUS = EventBus.create(LoggingOut.class);
	}
}
