// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once when the client starts; the listeners run on each resource reload. */
public record RegisterClientReloadListenersEvent(List<ResourceManagerReloadListener> listeners) {
	public static final EventBus<RegisterClientReloadListenersEvent> BUS = EventBus.create(RegisterClientReloadListenersEvent.class);

	public void registerReloadListener(ResourceManagerReloadListener listener) {
		listeners.add(listener);
	}
}
