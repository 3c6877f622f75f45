// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ResolvableProfile;

/** The game's own item stack components. */
public final class DataComponents {
	/** The player a head shows; not saved here. */
	public static final DataComponentType<ResolvableProfile> PROFILE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
			Identifier.withDefaultNamespace("profile"), DataComponentType.<ResolvableProfile>builder().build());

	private DataComponents() {}
}
