// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Anything blocks can be read from. */
public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);
}
