// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The game's own items that the mod names; AIR is the item of an empty stack. */
public final class Items {
	public static final Item AIR = register("air");
	public static final Item BARRIER = register("barrier");
	public static final Item CHEST = register("chest");
	public static final Item FEATHER = register("feather");
	public static final Item SUGAR = register("sugar");
	public static final Item GOLDEN_APPLE = register("golden_apple");
	public static final Item IRON_INGOT = register("iron_ingot");
	public static final Item SPYGLASS = register("spyglass");
	public static final Item RABBIT_FOOT = register("rabbit_foot");

	private Items() {}

	private static Item register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
	}
}
