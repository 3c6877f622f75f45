// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world;

/** How hard the game is at a place; the stand-in has one difficulty everywhere. */
public class DifficultyInstance {
}
