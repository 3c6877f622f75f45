// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item;

/** Where an item is drawn. */
public enum ItemDisplayContext {
	FIXED, GROUND
}
