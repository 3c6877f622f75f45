// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Values by id, in registration order. */
public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new java.util.IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.identifier());
		registry.byId.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	/** The id of a registered value, or null. */
	public Identifier getKey(T value) { return ids.get(value); }

	public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }

	public T getValue(Identifier id) { return byId.get(id); }
}
