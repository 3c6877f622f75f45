// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A getter that holds only air. */
public enum EmptyBlockGetter implements BlockGetter {
	INSTANCE;

	@Override public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
}
