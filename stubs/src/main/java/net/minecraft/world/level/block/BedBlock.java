// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A bed: two blocks, head and foot, facing the same way. */
public class BedBlock extends Block {
	public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;

	public BedBlock() {
		super(Shape.PARTIAL, BlockStateProperties.HORIZONTAL_FACING, PART);
	}
}
