// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item;

public enum Rarity {
	COMMON,
	EPIC
}
