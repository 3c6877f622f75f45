// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once when the client starts: each key registered here joins the options' key mappings. */
public record RegisterKeyMappingsEvent(Options options) {
	public static final EventBus<RegisterKeyMappingsEvent> BUS = EventBus.create(RegisterKeyMappingsEvent.class);

	public void register(KeyMapping key) {
		options.keyMappings.add(key);
	}
}
