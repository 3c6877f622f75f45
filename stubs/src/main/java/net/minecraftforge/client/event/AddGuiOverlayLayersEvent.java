// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once when the client starts, with the HUD's layers to add to, hide or replace. */
public record AddGuiOverlayLayersEvent(ForgeLayeredDraw getLayeredDraw) {
	public static final EventBus<AddGuiOverlayLayersEvent> BUS = EventBus.create(AddGuiOverlayLayersEvent.class);
}
