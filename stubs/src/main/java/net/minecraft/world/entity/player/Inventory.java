// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A player's main inventory: 36 slots, the first 9 the hotbar, one of them selected. */
public class Inventory {
	private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	private int selected;
	public final Player player;

	public Inventory(Player player) {
		this.player = player;
	}

	public int getSelectedSlot() { return selected; }

	/** Selects a hotbar slot. */
	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot >= 9) throw new IllegalArgumentException("Invalid selected slot " + slot);
		selected = slot;
	}

	public ItemStack getSelectedItem() { return items.get(selected); }

	public ItemStack getItem(int slot) { return items.get(slot); }

	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

	/** The first empty slot, or -1. */
	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	/** The selected slot, else the first, holding a stack that the given stack can join; or -1. */
	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceFor(items.get(selected), stack)) return selected;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceFor(items.get(i), stack)) return i;
		return -1;
	}

	private static boolean hasRemainingSpaceFor(ItemStack held, ItemStack stack) {
		return !held.isEmpty() && held.isStackable() && held.getCount() < held.getMaxStackSize()
				&& ItemStack.isSameItemSameComponents(held, stack);
	}

	/** Where a picked item goes: the selected slot if empty, else the first empty hotbar slot, else the selected one. */
	public int getSuitableHotbarSlot() {
		if (items.get(selected).isEmpty()) return selected;
		for (int i = 0; i < 9; i++) if (items.get(i).isEmpty()) return i;
		return selected;
	}

	/** Moves the stack into the inventory, joining partial stacks first; false when some is left over. */
	public boolean add(ItemStack stack) {
		while (!stack.isEmpty()) {
			int slot = getSlotWithRemainingSpace(stack);
			if (slot == -1) slot = getFreeSlot();
			if (slot == -1) return false;
			ItemStack held = items.get(slot);
			if (held.isEmpty()) {
				items.set(slot, stack.split(stack.getMaxStackSize()));
			} else {
				int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
				held.grow(moved);
				stack.shrink(moved);
			}
		}
		return true;
	}

	/** Adds the stack; what doesn't fit is dropped at the player's feet. */
	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack)) player.drop(stack, false);
	}

	public void clearContent() {
		items.clear();
	}

	/** Runs once a player tick (the mod hooks its end). */
	public void tick() {
	}
}
