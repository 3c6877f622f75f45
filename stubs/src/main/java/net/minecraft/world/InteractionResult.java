// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world;

/** What an interaction did: SUCCESS took the click, PASS let it through. */
public enum InteractionResult {
	SUCCESS,
	PASS
}
