// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Walls: they join their neighbours. */
public class WallBlock extends Block {
	public WallBlock() {
		super(Shape.PARTIAL, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST);
	}
}
