// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.player;

/** The two player body shapes, each with its own renderer. */
public enum PlayerModelType {
	WIDE, SLIM
}
