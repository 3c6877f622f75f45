// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Fills an item render state from a stack: the item's id, or empty for an empty stack. */
public class ItemModelResolver {
	public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity entity) {
		state.item = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
		state.displayContext = context;
	}
}
