// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
