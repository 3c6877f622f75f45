package com.obralia.level;

import com.obralia.RepoMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The cell at (x, y, z) is layers.get(y)[z].charAt(x). A character missing from the palette leaves
 * that world position untouched when stamped.
 */
public record RoomTemplate(String name, MapTheme theme,
                           int width, int height, int depth,
                           Map<Character, BlockState> palette,
                           List<String[]> layers) {

    /** Chance that a light fixture is placed dead. */
    private static final float DEAD_FIXTURES = 0.6f;

    /** Light emission from which a block counts as a fixture. */
    private static final int FIXTURE_LIGHT = 10;

    /**
     * What the room's walls are made of: the most common non-air block on the perimeter of the
     * layer at y = 2 (or the top layer in shorter rooms), or {@code fallback} if there is none.
     */
    public BlockState wallState(BlockState fallback) {
        // Rooms one or two blocks tall use their top layer. A height of 0 would ask for layer -1.
        int y = Math.min(2, height - 1);
        var counts = new HashMap<BlockState, Integer>();

        // All four edges of the layer; cells outside the grid are skipped.
        for (int a = 0; a < Math.max(width, depth); a++) for (var edge : new int[][] {{a, 0}, {a, depth-1}, {0, a}, {width-1, a}}) {
            // Corners are reached from two edges, so they count twice.
            if (edge[0] >= width || edge[1] >= depth) continue;
            var cell = palette.get(layers.get(y)[edge[1]].charAt(edge[0]));
            if (cell != null && !cell.isAir()) counts.merge(cell, 1, Integer::sum);
        }

        // Most common state taken whole, block and properties together.
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(fallback);
    }

    /** Height without floor and ceiling. */
    public int interiorHeight() { return height - 2; }

    /** Paste the room with its lowest corner at (ox, oy, oz). */
    public void stamp(ServerLevel level, int ox, int oy, int oz, RandomSource random) {
        // Non-air positions, revisited below to settle connecting blocks.
        var fixups = new java.util.ArrayList<BlockPos>();
        for (int y = 0; y < height; y++) {
            var rows = layers.get(y);
            for (int z = 0; z < depth; z++) {
                var row = rows[z];
                for (int x = 0; x < width; x++) {
                    var state = palette.get(row.charAt(x));
                    // Only "air" in the legend clears a position. Unmapped characters keep
                    // whatever the level already holds.
                    if (state == null) continue;

                    // The random draw happens only for fixtures. The sequence a seed produces
                    // therefore depends on how many fixtures the room has. Each fixture goes dead
                    // independently, at 60%.
                    if (state.getLightEmission() >= FIXTURE_LIGHT && random.nextFloat() < DEAD_FIXTURES) {
                        state = dead(state);
                    }
                    var pos = new BlockPos(ox + x, oy + y, oz + z);

                    // Sent to clients, but without neighbour updates.
                    level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE);
                    // Air needs no connection fixup, and this includes a dead fixture that became
                    // air.
                    if (!state.isAir()) fixups.add(pos);
                }
            }
        }

        // Panes, fences and walls were placed without neighbour updates, so settle their
        // connections now that the whole room is in place.
        for (var pos : fixups) {
            var state = level.getBlockState(pos);
            // Only cross-collision blocks (panes, fences, bars) and walls change shape with their
            // neighbours.
            if (!(state.getBlock() instanceof CrossCollisionBlock) && !(state.getBlock() instanceof WallBlock)) continue;
            var settled = Block.updateFromNeighbourShapes(state, level, pos);
            // Only written back when the shape actually changed.
            if (settled != state) level.setBlock(pos, settled, Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE);
        }
    }

    /** A dead fixture: full blocks become tinted glass, anything else is left out. */
    private static BlockState dead(BlockState lit) {
        // An empty getter at the origin makes the test depend on the state alone, not on what
        // surrounds it.
        return lit.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
            ? Blocks.TINTED_GLASS.defaultBlockState()
            : Blocks.AIR.defaultBlockState();
    }

    // --- authoring format -------------------------------------------------

    public static RoomTemplate parse(String name, List<String> lines) {
        MapTheme theme = null;
        int w = 0, h = 0, d = 0;
        var palette = new HashMap<Character, BlockState>();
        var layers = new ArrayList<List<String>>();
        boolean legend = false;

        for (String raw : lines) {
            String line = stripTrailing(raw);
            String trim = line.trim();
            if (trim.isEmpty() || trim.startsWith("#")) continue;

            // The number after "y=" is ignored. The layer index comes from its position in the
            // file.
            if (trim.startsWith("y=")) { layers.add(new ArrayList<>()); legend = false; continue; }
            if (trim.equals("legend:")) { legend = true; continue; }

            // The theme must match a MapTheme constant exactly. An unknown name throws.
            if (trim.startsWith("theme:")) { theme = MapTheme.valueOf(trim.substring("theme:".length()).trim()); legend = false; continue; }
            if (trim.startsWith("size:")) {
                String[] p = trim.substring("size:".length()).trim().split("\\s+");
                // Fewer than three numbers, or a non-number, throws here.
                w = Integer.parseInt(p[0]); h = Integer.parseInt(p[1]); d = Integer.parseInt(p[2]);
                legend = false; continue;
            }
            if (trim.startsWith("name:")) { legend = false; continue; }

            if (legend) {
                // A later legend line for the same symbol replaces the earlier one. Tokens after
                // the id are ignored.
                char symbol = trim.charAt(0);
                String id = trim.substring(1).trim().split("\\s+")[0];
                BlockState state = block(id);
                if (state != null) palette.put(symbol, state);
                continue;
            }

            // Grid rows keep their leading and trailing spaces.
            if (!layers.isEmpty()) layers.get(layers.size() - 1).add(line);
        }

        var rows = new ArrayList<String[]>(layers.size());
        for (var l : layers) rows.add(l.toArray(new String[0]));
        check(name, w, h, d, rows);
        return new RoomTemplate(name, theme, w, h, d, palette, rows);
    }

    /** Rejects a template whose grid does not match its declared size. */
    private static void check(String name, int w, int h, int d, List<String[]> layers) {
        // There must be h layers of d rows, each exactly w characters. A template with no size
        // line therefore only passes if it has no layers.
        if (layers.size() != h) throw new IllegalStateException(name + ": " + layers.size() + " layers, expected " + h);
        for (int y = 0; y < h; y++) {
            var rows = layers.get(y);
            if (rows.length != d) throw new IllegalStateException(name + " y=" + y + ": " + rows.length + " rows, expected " + d);
            for (var row : rows) if (row.length() != w) throw new IllegalStateException(name + " y=" + y + ": row is " + row.length() + " wide, expected " + w);
        }
    }

    /** Accepts a bare vanilla block path or one with properties: oak_fence[east=true,west=true]. */
    private static BlockState block(String spec) {
        if (spec.equals("air")) return Blocks.AIR.defaultBlockState();

        int open = spec.indexOf('[');
        String id = open < 0 ? spec : spec.substring(0, open);
        // Ids are always looked up in the minecraft namespace.
        Optional<Block> found = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("minecraft", id));
        if (found.isEmpty()) {
            // Unknown blocks are left out of the palette with a warning.
            RepoMod.LOGGER.warn("Room template names a block that does not exist: {}", id);
            return null;
        }

        BlockState state = found.get().defaultBlockState();
        // Blocks with a persistent flag (leaves) are placed persistent so they do not decay.
        if (state.hasProperty(BlockStateProperties.PERSISTENT)) state = state.setValue(BlockStateProperties.PERSISTENT, true);
        if (open < 0) return state;

        // The last character is taken to be the closing ']'.
        for (String kv : spec.substring(open + 1, spec.length() - 1).split(",")) {
            int eq = kv.indexOf('=');
            // Entries without '=' are skipped. A later entry for the same property wins, and this
            // includes an explicit persistent=false.
            if (eq < 0) continue;
            Property<?> property = found.get().getStateDefinition().getProperty(kv.substring(0, eq));
            if (property == null) { RepoMod.LOGGER.warn("{} has no property {}", id, kv.substring(0, eq)); continue; }
            state = apply(state, property, kv.substring(eq + 1));
        }
        return state;
    }

    /**
     * The type parameter ties the parsed value to the property, so setValue accepts it.
     */
    private static <T extends Comparable<T>> BlockState apply(BlockState state, Property<T> property, String value) {
        // An unparsable value leaves the state unchanged.
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    /** Not strip(): only line breaks are removed, trailing spaces belong to the grid. */
    private static String stripTrailing(String line) {
        int end = line.length();
        while (end > 0 && (line.charAt(end - 1) == '\r' || line.charAt(end - 1) == '\n')) end--;
        return line.substring(0, end);
    }
}
