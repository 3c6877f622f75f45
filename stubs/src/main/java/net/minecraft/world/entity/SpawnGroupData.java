// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

/** Data a spawn hands on to the next entity of a group. */
public interface SpawnGroupData {
}
