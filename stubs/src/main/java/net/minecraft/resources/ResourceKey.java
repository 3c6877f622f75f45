// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of a value inside one registry. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
		return new ResourceKey<>(registry.identifier(), id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
		return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
	}

	@Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
