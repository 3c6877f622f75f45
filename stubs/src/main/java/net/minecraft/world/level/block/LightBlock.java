// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** An invisible block that gives light of its level and has no collision. */
public class LightBlock extends Block {
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

	public LightBlock() {
		super(Shape.NONE, s -> s.getValue(LEVEL), LEVEL);
		registerDefaultState(defaultBlockState().setValue(LEVEL, 15));
	}
}
