// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Listeners that may cancel: one that returns true stops the event there. */
public final class CancellableEventBus<E> {
	private final List<Predicate<E>> listeners = new ArrayList<>();

	private CancellableEventBus() {}

	public static <E> CancellableEventBus<E> create(Class<E> type) {
		return new CancellableEventBus<>();
	}

	public void addListener(Predicate<E> listener) {
		listeners.add(listener);
	}

	/** Returns true when a listener cancelled the event. */
	public boolean post(E event) {
		for (Predicate<E> listener : List.copyOf(listeners)) {
			if (listener.test(event)) return true;
		}
		return false;
	}
}
