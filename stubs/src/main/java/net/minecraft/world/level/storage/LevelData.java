// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

/** A level's saved settings; here only where players respawn. */
public interface LevelData {
	record RespawnData(BlockPos pos, float yaw, float pitch) {}
}
