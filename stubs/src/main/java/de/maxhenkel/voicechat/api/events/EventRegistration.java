// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The plugins' event handlers, by event class. */
public class EventRegistration {
	private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<>();

	public <T> void registerEvent(Class<T> type, Consumer<T> handler) {
		handlers.computeIfAbsent(type, k -> new ArrayList<>()).add(e -> handler.accept(type.cast(e)));
	}

	/** Runs every handler registered for the event's class. */
	public void post(Object event) {
		handlers.getOrDefault(event.getClass(), List.of()).forEach(h -> h.accept(event));
	}
}
