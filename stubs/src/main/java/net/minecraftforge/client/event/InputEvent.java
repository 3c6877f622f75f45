// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Mouse and key input the game is about to act on; a listener that returns true cancels it. */
public final class InputEvent {
	private InputEvent() {}

	/** The mouse wheel turned by deltaY (positive away from the user); cancelled, the game ignores it. */
	public record MouseScrollingEvent(double getDeltaY) {
		public static final CancellableEventBus<MouseScrollingEvent> BUS = CancellableEventBus.create(MouseScrollingEvent.class);
	}

	/** The attack or use key is about to act; cancelled, it does nothing. */
	public static final class InteractionKeyMappingTriggered {
		public static final CancellableEventBus<InteractionKeyMappingTriggered> BUS = CancellableEventBus.create(InteractionKeyMappingTriggered.class);
		private final KeyMapping keyMapping;

		public InteractionKeyMappingTriggered(KeyMapping keyMapping) {
			this.keyMapping = keyMapping;
		}

		public boolean isAttack() { return keyMapping.getName().equals("key.attack"); }
		/** The stand-in draws no hand swing, so there is nothing to stop. */
		public void setSwingHand(boolean swing) {}
	}
}
