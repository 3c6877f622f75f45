// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** A kind of block: its properties, its collision and the light it gives. */
public class Block {
	/** setBlock flags. */
	public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3, UPDATE_INVISIBLE = 4, UPDATE_KNOWN_SHAPE = 16;

	/** How a block collides: not at all, as part of a cube, or as a full cube. */
	public enum Shape { NONE, PARTIAL, FULL }

	private static final BooleanProperty[] SIDES = {BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST};
	private static final Direction[] SIDE_DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

	private final Shape shape;
	private final ToIntFunction<BlockState> light;
	private final StateDefinition stateDefinition;
	private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
	private BlockState defaultState;

	public Block(Shape shape, ToIntFunction<BlockState> light, Property<?>... properties) {
		this.shape = shape;
		this.light = light;
		this.stateDefinition = new StateDefinition(properties);
		var values = new LinkedHashMap<Property<?>, Comparable<?>>();
		for (var p : properties) values.put(p, p.getPossibleValues().get(0));
		defaultState = state(values);
	}

	public Block(Shape shape, Property<?>... properties) {
		this(shape, s -> 0, properties);
	}

	/** The one state with these values. */
	public BlockState state(Map<Property<?>, Comparable<?>> values) {
		return states.computeIfAbsent(values, v -> new BlockState(this, new LinkedHashMap<>(v)));
	}

	protected final void registerDefaultState(BlockState state) { defaultState = state; }

	public BlockState defaultBlockState() { return defaultState; }
	public StateDefinition getStateDefinition() { return stateDefinition; }
	public int lightEmission(BlockState state) { return light.applyAsInt(state); }
	public boolean collides() { return shape != Shape.NONE; }
	public boolean fullBlock() { return shape == Shape.FULL; }

	/**
	 * The state with its connections set from its neighbours: a block with north/east/south/west sides
	 * (bars, panes, walls) joins full blocks and other such blocks beside it. Other states stay.
	 */
	public static BlockState updateFromNeighbourShapes(BlockState state, BlockGetter level, BlockPos pos) {
		if (!state.hasProperty(BlockStateProperties.NORTH)) return state;
		for (int i = 0; i < SIDES.length; i++) {
			var next = level.getBlockState(pos.relative(SIDE_DIRECTIONS[i]));
			state = state.setValue(SIDES[i], next.isCollisionShapeFullBlock(level, pos) || next.hasProperty(BlockStateProperties.NORTH));
		}
		return state;
	}

	@Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
