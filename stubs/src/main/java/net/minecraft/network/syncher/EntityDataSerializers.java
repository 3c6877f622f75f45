// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/** The kinds of synched values the mod's entities keep. */
public final class EntityDataSerializers {
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};

	private EntityDataSerializers() {}
}
