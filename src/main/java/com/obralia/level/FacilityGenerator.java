package com.obralia.level;

import com.obralia.RepoMod;
import com.obralia.game.ShopCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Builds a run in code: the extraction truck, the shop behind it, and the facility
 * built as a grid of connected rooms, all as real blocks.
 *
 * Each level gets its own plot, {@link #LEVEL_STRIDE} blocks apart along X. On the
 * X axis:
 *
 * <pre>
 *   [ shop ][truck][ facility ]
 * </pre>
 *
 * Rooms on a level share one {@link MapTheme} (passed in). Doorways between rooms
 * come straight from the {@link FacilityLayout} door list. The plot's chunks are
 * force-loaded while it's built and until it is released.
 */
public final class FacilityGenerator {

    /** Side length of one room cell, in blocks. One room fills the whole cell. */
    public static final int CELL = 11;

    /** Floor Y of the facility. */
    public static final int FLOOR_Y = 64;

    /** Free air, floor (Y=64) to ceiling (Y=69). */
    public static final int INTERIOR_HEIGHT = 4;
    /** Doorway height in a wall: floor (Y=64) to lintel (Y=67). */
    private static final int DOOR_HEIGHT = 3;

    /** Distance between level plots along X. */
    public static final int LEVEL_STRIDE = 2048;

    /** Height above the floor that {@link #clearPlot} wipes. */
    private static final int CLEAR_HEIGHT = 16;

    /** {@code Level.setBlock} flags: UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE, so no neighbour
     *  or shape updates. */
    private static final int SET_FLAGS = 2 | 16;

    // --- the truck ---

    /** Truck interior dimensions, in blocks. */
    private static final int TRUCK_LENGTH = 7;
    private static final int TRUCK_WIDTH = 5;
    private static final int TRUCK_HEIGHT = 3;

    /** Shop interior dimensions, in blocks. */
    private static final int SHOP_LENGTH = 23;
    private static final int SHOP_WIDTH = 9;

    private static final BlockState TRUCK_WALL = Blocks.IRON_BLOCK.defaultBlockState();
    private static final BlockState TRUCK_PANEL = Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState();
    private static final BlockState TRUCK_ROOF = Blocks.WHITE_CONCRETE.defaultBlockState();
    private static final BlockState TRUCK_FLOOR = Blocks.SMOOTH_STONE.defaultBlockState();
    private static final BlockState TRUCK_EDGE = Blocks.YELLOW_TERRACOTTA.defaultBlockState();
    private static final BlockState SHUTTER = Blocks.IRON_BLOCK.defaultBlockState();

    /** Half-size (blocks) of an extraction pad; active pads use gold, spent ones
     *  the muted stone. */
    private static final int PAD_REACH = 2;
    private static final BlockState PAD_ACTIVE = Blocks.GOLD_BLOCK.defaultBlockState();
    private static final BlockState PAD_INACTIVE = Blocks.POLISHED_ANDESITE.defaultBlockState();

    private static final BlockState PAD_MARKER = Blocks.LODESTONE.defaultBlockState();
    private static final BlockState PAD_STRIPE = Blocks.YELLOW_TERRACOTTA.defaultBlockState();
    private static final BlockState PAD_STRIPE_DARK = Blocks.BLACK_CONCRETE.defaultBlockState();
    private static final BlockState PAD_POST = Blocks.IRON_BARS.defaultBlockState();
    private static final BlockState PAD_LAMP_LIT = Blocks.SEA_LANTERN.defaultBlockState();
    private static final BlockState PAD_LAMP_DARK = Blocks.SMOOTH_STONE.defaultBlockState();

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /** The four sides of a room; {@link #side} gives each its index in a door-width array. */
    private static final Direction[] SIDES =
            { Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST };
    /** Door widths for a cell with no doors. */
    private static final int[] SOLID = new int[4];

    /**
     * The index is the 2D data value (south 0, west 1, north 2, east 3), not the position in
     * SIDES.
     */
    private static int side(Direction d) {
        return d.get2DDataValue();
    }

    private FacilityGenerator() {}

    /** The built truck: spawn, door button, shutter blocks and the chunk span it force-loads. */
    public record Truck(int levelNumber, BlockPos spawn, BlockPos button,
                        List<BlockPos> doorBlocks, List<BlockPos> shopDoorBlocks,
                        ChunkPos minChunk, ChunkPos maxChunk) {
    }

    /**
     * A built facility: the run's cell layout plus the live things placed in it. The
     * layout says what every cell IS (room type, doors); this says where the shop
     * buttons, pads, loot and monsters are.
     */
    public record Facility(FacilityLayout layout, MapTheme theme, Truck truck,
                           Map<BlockPos, String> shopButtons,
                           List<BlockPos> pads, List<BlockPos> valuableSpots,
                           List<BlockPos> monsterSpots,
                           ChunkPos minChunk, ChunkPos maxChunk) {
    }

    /**
     * Place and force-load the truck, with a door button and shutter blocks for its
     * front and back doorways.
     */
    public static Truck buildTruck(ServerLevel level, int levelNumber) {
        // The truck's front end wall sits on x = ox, the same column as the west wall of facility
        // cell (0,0). buildBody's clearPlot and room build overwrite it there, and its shutter
        // loop puts the closed doorway back into that room wall.
        int ox = levelNumber * LEVEL_STRIDE;
        int oz = 5;
        int minX = ox - TRUCK_LENGTH - 1;
        int maxX = ox;
        int minZ = oz - TRUCK_WIDTH / 2 - 1;
        int maxZ = oz + TRUCK_WIDTH / 2 + 1;
        // The roof is at y 68; walls and air fill y 65..67.
        int ceilingY = FLOOR_Y + 1 + TRUCK_HEIGHT;

        // This span also covers the shop behind the truck. With levelNumber 1 it covers blocks x
        // 2015..2049 and z -7..17, wider than the shop's x 2016..2040 and z 0..10.
        ChunkPos min = new ChunkPos(new BlockPos(minX - SHOP_LENGTH - 2, FLOOR_Y, minZ - SHOP_WIDTH));
        ChunkPos max = new ChunkPos(new BlockPos(maxX + 1, FLOOR_Y, maxZ + SHOP_WIDTH));
        forceChunks(level, min, max, true);

        for (int x = minX; x <= maxX; x++) {
            // Every third column along the truck, counted from minX, is a wall-block rib in the
            // side walls; the rest are panels.
            boolean rib = (x - minX) % 3 == 0;
            for (int z = minZ; z <= maxZ; z++) {
                set(level, x, FLOOR_Y, z, TRUCK_FLOOR);
                set(level, x, ceilingY, z, TRUCK_ROOF);
                boolean end = x == minX || x == maxX;
                boolean side = z == minZ || z == maxZ;
                for (int y = FLOOR_Y + 1; y <= FLOOR_Y + TRUCK_HEIGHT; y++) {
                    if (end || side) {
                        set(level, x, y, z, (end || rib) ? TRUCK_WALL : TRUCK_PANEL);
                    } else {
                        set(level, x, y, z, AIR);
                    }
                }
            }
        }
        // This places ceiling lamps at minX + 2 and minX + 5, one block below the roof.
        for (int x = minX + 2; x <= maxX - 2; x += 3) {
            set(level, x, ceilingY - 1, oz, Blocks.SEA_LANTERN.defaultBlockState());
        }

        int doorX = maxX;
        for (int z = oz - 1; z <= oz + 1; z++) {
            set(level, doorX - 1, FLOOR_Y, z, TRUCK_EDGE);
        }
        // The doorway blocks are left as the end wall's iron. SHUTTER is the same block, so a
        // fresh doorway reads as closed.
        List<BlockPos> door = new ArrayList<>();
        for (int z = oz - 1; z <= oz + 1; z++) {
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + DOOR_HEIGHT; y++) {
                door.add(new BlockPos(doorX, y, z));
            }
        }

        List<BlockPos> shopDoor = new ArrayList<>();
        for (int z = oz - 1; z <= oz + 1; z++) {
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + DOOR_HEIGHT; y++) {
                shopDoor.add(new BlockPos(minX, y, z));
            }
        }
        // Facing west puts the button on the inside face of the front wall, at z = oz - 2, just
        // beside the 3-wide doorway at oz - 1..oz + 1. Flag 3 sends neighbour updates, unlike
        // set().
        BlockPos button = new BlockPos(doorX - 1, FLOOR_Y + 2, oz - 2);
        level.setBlock(button, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(BlockStateProperties.ATTACH_FACE, AttachFace.WALL)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST),
                3);

        // (minX + maxX) / 2 is ox - 4, the middle of the 7-block interior, standing on the floor.
        BlockPos spawn = new BlockPos((minX + maxX) / 2, FLOOR_Y + 1, oz);
        return new Truck(levelNumber, spawn, button, door, shopDoor, min, max);
    }

    /**
     * Build the facility body for {@code layout}, on the plot for the truck's level.
     * Doors are punched in every wall a layout door touches, extraction pads go down
     * on the extraction cells, one or two loot spots are picked per valuable room and
     * one monster spot per monster room, spread across the room's floor.
     */
    public static Facility buildBody(ServerLevel level, FacilityLayout layout, MapTheme theme,
                                     Truck truck, RandomSource random) {
        int ox = truck.levelNumber() * LEVEL_STRIDE;
        int oz = 0;
        // 99 is 9 cells × CELL, so the cleared plot fits a layout of up to 9 cells per side. The
        // max chunk is taken one block past the plot's last column.
        int size = 99;
        ChunkPos min = new ChunkPos(new BlockPos(ox, FLOOR_Y, oz));
        ChunkPos max = new ChunkPos(new BlockPos(ox + size, FLOOR_Y, oz + size));
        forceChunks(level, min, max, true);
        // This clears x ox..ox+98, z 0..98 and y 63..80: 18 layers of 99 × 99, about 176,000 block
        // writes.
        clearPlot(level, ox, oz, size);

        // per-cell, per-side door widths from the layout's door list.
        Map<FacilityLayout.Cell, int[]> doors = new HashMap<>();
        for (FacilityLayout.Door d : layout.doors()) {
            Direction dir = d.direction();
            // Each door is recorded on both cells, on opposite sides, because every cell has its
            // own wall ring and both walls must open. If two doors land on the same side of a
            // cell, the later width wins.
            doors.computeIfAbsent(d.from(), c -> new int[4])[side(dir)] = d.width();
            doors.computeIfAbsent(d.to(), c -> new int[4])[side(dir.getOpposite())] = d.width();
        }

        for (int cx = 0; cx < layout.size(); cx++) {
            for (int cz = 0; cz < layout.size(); cz++) {
                FacilityLayout.Cell cell = new FacilityLayout.Cell(cx, cz);
                // Cells with no door share the SOLID array, so the door-width array may only be
                // read, never written. Cells missing from roomTypes are built as NORMAL. The spawn
                // cell, which the truck's doorway and the cart's spot open into, stays unfurnished.
                buildRoom(level, theme, ox + cx * CELL, oz + cz * CELL,
                        layout.roomTypes().getOrDefault(cell, FacilityLayout.RoomType.NORMAL),
                        doors.getOrDefault(cell, SOLID), !cell.equals(layout.spawn()), random);
            }
        }

        // Pads and the truck shutter go down after every room, so room floors and walls cannot
        // overwrite them.
        List<BlockPos> pads = new ArrayList<>();
        for (FacilityLayout.Cell cell : layout.extractionCells()) {
            BlockPos p = roomCentre(ox, oz, cell);
            // Pads start inactive.
            buildPad(level, p, false);
            pads.add(p);
        }

        // the truck's back shutter starts closed.
        for (BlockPos b : truck.doorBlocks()) {
            set(level, b.getX(), b.getY(), b.getZ(), SHUTTER);
        }

        // one or two spots per valuable room, scattered off the centre.
        List<BlockPos> valuables = new ArrayList<>();
        for (FacilityLayout.Cell cell : layout.valuableRooms()) {
            // This gives one or two spots per room.
            int spots = 1 + random.nextInt(2);
            for (int i = 0; i < spots; i++) {
                valuables.add(scatterInRoom(ox, oz, cell, random));
            }
        }
        List<BlockPos> monsters = new ArrayList<>();
        for (FacilityLayout.Cell cell : layout.monsterRooms()) {
            monsters.add(scatterInRoom(ox, oz, cell, random));
        }
        return new Facility(layout, theme, truck, new HashMap<>(),
                pads, valuables, monsters, min, max);
    }

    /** Wipe the body plot with air, from just below the floor to {@link #CLEAR_HEIGHT}
     *  above it, before building. */
    private static void clearPlot(ServerLevel level, int ox, int oz, int size) {
        for (int x = ox; x < ox + size; x++) {
            for (int z = oz; z < oz + size; z++) {
                for (int y = FLOOR_Y - 1; y <= FLOOR_Y + CLEAR_HEIGHT; y++) {
                    set(level, x, y, z, AIR);
                }
            }
        }
    }

    /**
     * The shop: a box behind the truck's back wall, lined with stalls from
     * {@link ShopCatalog}, one per product in catalog order. Each stall is a button
     * with an invisible armor stand showing the item and its price.
     */
    public static void buildShop(ServerLevel level, Facility facility) {
        Truck truck = facility.truck();
        int oz = 5;
        // spawn.x is ox - 4, so maxX is ox - 8, the truck's back wall. The shop shares that wall
        // and rewrites it, and the truck's shop doorway lies in it.
        int maxX = truck.spawn().getX() - TRUCK_LENGTH / 2 - 1;
        int minX = maxX - SHOP_LENGTH - 1;
        int minZ = oz - SHOP_WIDTH / 2 - 1;
        int maxZ = oz + SHOP_WIDTH / 2 + 1;
        int ceilingY = FLOOR_Y + 1 + INTERIOR_HEIGHT;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                set(level, x, FLOOR_Y, z, Blocks.POLISHED_ANDESITE.defaultBlockState());
                set(level, x, ceilingY, z, TRUCK_WALL);
                boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
                for (int y = FLOOR_Y + 1; y < ceilingY; y++) {
                    if (edge) {
                        set(level, x, y, z, y == FLOOR_Y + 2 ? Blocks.YELLOW_CONCRETE.defaultBlockState() : TRUCK_WALL);
                    } else {
                        set(level, x, y, z, AIR);
                    }
                }
            }
        }
        // Shop lamps replace ceiling blocks at y 69, every 4 columns from minX + 3; there are five
        // with the current length.
        for (int x = minX + 3; x <= maxX - 3; x += 4) {
            set(level, x, ceilingY, oz, Blocks.SEA_LANTERN.defaultBlockState());
        }

        String[] products = ShopCatalog.STALL_ORDER;
        List<StallSpot> spots = stallSpots(minX, maxX, minZ, maxZ);
        // Products beyond the last spot are not built.
        for (int i = 0; i < products.length && i < spots.size(); i++) {
            buildStall(level, facility, spots.get(i), products[i]);
        }
        if (products.length > spots.size()) {
            RepoMod.LOGGER.warn("REPO: shop has {} products but only {} stalls", products.length, spots.size());
        }
    }

    /** Where a stall's button goes, and the way it faces into the shop. */
    private record StallSpot(int x, int z, Direction facing) {
    }

    /** Stall spots along both long walls, then along the far short wall. */
    private static List<StallSpot> stallSpots(int minX, int maxX, int minZ, int maxZ) {
        List<StallSpot> spots = new ArrayList<>();
        // With the current sizes each long wall gets 11 stalls (x offsets 2..22, step 2) and the
        // far short wall gets 3 (z 3, 5, 7), 25 in all. The short wall at maxX is shared with the
        // truck, holds the doorway and gets no stalls.
        for (int x = minX + 2; x <= maxX - 2; x += 2) {
            spots.add(new StallSpot(x, minZ + 1, Direction.SOUTH));
        }
        for (int x = minX + 2; x <= maxX - 2; x += 2) {
            spots.add(new StallSpot(x, maxZ - 1, Direction.NORTH));
        }
        for (int z = minZ + 3; z <= maxZ - 3; z += 2) {
            spots.add(new StallSpot(minX + 1, z, Direction.EAST));
        }
        return spots;
    }

    /** One stall: a wall button registered for {@code product}, and an armor stand in
     *  front of it wearing the product's icon, named with its price. */
    private static void buildStall(ServerLevel level, Facility facility, StallSpot spot, String product) {
        BlockPos buttonPos = new BlockPos(spot.x(), FLOOR_Y + 2, spot.z());
        level.setBlock(buttonPos, Blocks.STONE_BUTTON.defaultBlockState()
                .setValue(BlockStateProperties.ATTACH_FACE, AttachFace.WALL)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, spot.facing()),
                3);
        // shopButtons is the mutable map created empty in buildBody, so buildShop must run after
        // buildBody.
        facility.shopButtons().put(buttonPos, product);

        BlockPos front = buttonPos.relative(spot.facing());
        double px = front.getX() + 0.5;
        double pz = front.getZ() + 0.5;
        // The stand's Y is fixed at 63.6 and does not follow FLOOR_Y. Invisible, gravity-free and
        // invulnerable, it only carries the head icon and the name.
        ArmorStand stall = new ArmorStand(level, px, 63.6, pz);
        stall.setInvisible(true);
        stall.setNoGravity(true);
        stall.setInvulnerable(true);
        stall.setNoBasePlate(true);
        stall.setYRot(spot.facing().toYRot());
        stall.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ShopCatalog.icon(product)));
        stall.setCustomName(ShopCatalog.displayName(product).copy()
                .append(Component.literal("  $" + ShopCatalog.baseCost(product)).withStyle(ChatFormatting.GOLD)));
        stall.setCustomNameVisible(true);
        level.addFreshEntity(stall);
    }

    /** Open or close the truck's shutter on its front doorway. */
    public static void setShutterOpen(ServerLevel level, Truck truck, boolean open) {
        for (BlockPos p : truck.doorBlocks()) {
            level.setBlock(p, open ? AIR : SHUTTER, 3);
        }
    }

    /** Open or close the doorway between the truck and the shop. */
    public static void setShopOpen(ServerLevel level, Truck truck, boolean open) {
        for (BlockPos p : truck.shopDoorBlocks()) {
            level.setBlock(p, open ? AIR : SHUTTER, 3);
        }
    }

    /** Re-draw an extraction pad as active or inactive. */
    public static void setPadActive(ServerLevel level, BlockPos centre, boolean active) {
        buildPad(level, centre, active);
    }

    /** Un-force the truck's chunks. */
    public static void release(ServerLevel level, Truck truck) {
        forceChunks(level, truck.minChunk(), truck.maxChunk(), false);
    }

    /** Un-force a facility's chunks and its truck's. */
    public static void release(ServerLevel level, Facility facility) {
        // The chunk holding x = ox lies in both the truck span and the facility span. Forcing is a
        // per-chunk flag, not a count, so releasing either span unforces that chunk for both.
        forceChunks(level, facility.minChunk(), facility.maxChunk(), false);
        release(level, facility.truck());
    }

    /** One room: a template if the theme has one, else a plain room. */
    private static void buildRoom(ServerLevel level, MapTheme theme,
                                  int ox, int oz, FacilityLayout.RoomType type, int[] door, boolean furnish, RandomSource random) {
        RoomTemplate t = RoomTemplates.pick(theme, random);
        if (t == null) {
            buildPlainRoom(level, theme, ox, oz, type, door, furnish, random);
            return;
        }
        t.stamp(level, ox, FLOOR_Y, oz, random);
        // Sealing comes before carving, so after a template is stamped the layout doors are the
        // only openings in its walls.
        sealWalls(level, theme, ox, oz, t);
        carveDoors(level, theme, ox, oz, door);
        hangLight(level, theme, ox + CELL / 2, oz + CELL / 2, random);
    }

    /** Fill any air left in a template room's four border walls with the wall block,
     *  before carveDoors punches the doorways. */
    private static void sealWalls(ServerLevel level, MapTheme theme, int ox, int oz, RoomTemplate t) {
        // Only air in the border ring is filled, up to the template's own interior height, so
        // blocks the template placed in its walls stay.
        BlockState wall = t.wallState(theme.wall());
        for (int y = FLOOR_Y + 1; y <= FLOOR_Y + t.interiorHeight(); y++) {
            for (int d = 0; d <= CELL - 1; d++) {
                sealIfOpen(level, wall, ox + d, y, oz);
                sealIfOpen(level, wall, ox + d, y, oz + CELL - 1);
                sealIfOpen(level, wall, ox, y, oz + d);
                sealIfOpen(level, wall, ox + CELL - 1, y, oz + d);
            }
        }
    }

    private static void sealIfOpen(ServerLevel level, BlockState wall, int x, int y, int z) {
        BlockPos p = new BlockPos(x, y, z);
        if (level.getBlockState(p).isAir()) set(level, x, y, z, wall);
    }

    /** Ceiling light: a chain hanging from the ceiling, ending in a lantern one time
     *  in four. */
    private static void hangLight(ServerLevel level, MapTheme theme, int cx, int cz, RandomSource random) {
        // The ceiling is at y 69 and a chain at 68. At 67 goes a hanging lantern with chance 1 in
        // 4, otherwise a second chain.
        int ceilingY = FLOOR_Y + 1 + INTERIOR_HEIGHT;
        int lx = cx, lz = cz;
        set(level, lx, ceilingY, lz, theme.ceiling());
        set(level, lx, ceilingY - 1, lz, Blocks.IRON_CHAIN.defaultBlockState());
        if (random.nextInt(4) == 0) {
            level.setBlock(new BlockPos(lx, ceilingY - 2, lz), Blocks.LANTERN.defaultBlockState()
                    .setValue(BlockStateProperties.HANGING, true), 3);
        } else {
            set(level, lx, ceilingY - 2, lz, Blocks.IRON_CHAIN.defaultBlockState());
        }
    }

    /** Floor, ceiling, four walls with a doorway opening per layout door, and furniture when asked. */
    private static void buildPlainRoom(ServerLevel level, MapTheme theme,
                                       int ox, int oz, FacilityLayout.RoomType type, int[] door, boolean furnish, RandomSource random) {
        int ceilingY = FLOOR_Y + 1 + INTERIOR_HEIGHT;
        for (int x = 0; x <= CELL - 1; x++) {
            for (int z = 0; z <= CELL - 1; z++) {
                set(level, ox + x, FLOOR_Y, oz + z, theme.floor());
                set(level, ox + x, ceilingY, oz + z, theme.ceiling());
                boolean edge = x == 0 || z == 0 || x == CELL - 1 || z == CELL - 1;
                if (edge) {
                    for (int y = FLOOR_Y + 1; y <= ceilingY - 1; y++) {
                        set(level, ox + x, y, oz + z, y == FLOOR_Y + 2 ? theme.accent() : theme.wall());
                    }
                } else {
                    for (int y = FLOOR_Y + 1; y <= ceilingY - 1; y++) {
                        set(level, ox + x, y, oz + z, AIR);
                    }
                }
            }
        }
        hangLight(level, theme, ox + CELL / 2, oz + CELL / 2, random);

        // carve the doorways after the walls are up.
        carveDoors(level, theme, ox, oz, door);
        if (furnish) Furnisher.furnish(level, theme, ox, oz, CELL, FLOOR_Y, random);
    }

    /** Open a {@link FacilityGenerator#DOOR_HEIGHT}-high doorway, centred, in each side
     *  that has a door. */
    private static void carveDoors(ServerLevel level, MapTheme theme,
                                   int ox, int oz, int[] door) {
        // Doorways span y 65..67, so a plain room keeps its top wall layer at y 68 as a lintel.
        int topY = FLOOR_Y + DOOR_HEIGHT;
        for (Direction d : SIDES) {
            int w = door[side(d)];
            if (w == 0) {
                continue;
            }
            w += theme.doorWidthBonus();
            if (d.getAxis() == Direction.Axis.X) {
                int x = d == Direction.EAST ? ox + CELL - 1 : ox;
                // With CELL / 2 = 5 the opening starts at 5 - (w - 1) / 2. Width 3 covers offsets
                // 4..6 and width 2 covers 5..6, so even widths lean to the positive side. Widths
                // up to 9 stay inside the corners, and a width of zero or less after the theme
                // bonus carves nothing.
                for (int z = oz + CELL / 2 - (w - 1) / 2; z < oz + CELL / 2 - (w - 1) / 2 + w; z++) {
                    for (int y = FLOOR_Y + 1; y <= topY; y++) {
                        set(level, x, y, z, AIR);
                    }
                }
            } else {
                int z = d == Direction.SOUTH ? oz + CELL - 1 : oz;
                for (int x = ox + CELL / 2 - (w - 1) / 2; x < ox + CELL / 2 - (w - 1) / 2 + w; x++) {
                    for (int y = FLOOR_Y + 1; y <= topY; y++) {
                        set(level, x, y, z, AIR);
                    }
                }
            }
        }
    }

    /**
     * Build an extraction pad centred on {@code centre}: gold when active, andesite when
     * not, with a lodestone marker at the centre, a striped border, and corner posts
     * whose lamps light when active. Re-buildable, so {@link #setPadActive} can flip it.
     */
    private static void buildPad(ServerLevel level, BlockPos centre, boolean active) {
        int cx = centre.getX();
        int y = centre.getY();
        int cz = centre.getZ();
        // PAD_REACH 2 gives a 5 × 5 pad: a striped border ring, a centre marker, and the 3 × 3
        // between them as the active or inactive fill.
        for (int x = -PAD_REACH; x <= PAD_REACH; x++) {
            for (int z = -PAD_REACH; z <= PAD_REACH; z++) {
                int ring = Math.max(Math.abs(x), Math.abs(z));
                BlockState floor;
                if (ring == PAD_REACH) {
                    // Stripes alternate by the parity of x + z. The four corners, where x + z is
                    // even, are always the light stripe.
                    floor = ((x + z) & 1) == 0 ? PAD_STRIPE : PAD_STRIPE_DARK;
                } else if (ring == 0) {
                    floor = PAD_MARKER;
                } else {
                    floor = active ? PAD_ACTIVE : PAD_INACTIVE;
                }
                set(level, cx + x, y, cz + z, floor);

                // Every call resets the two layers above the pad to air, except at the corner
                // posts, so redrawing a centre always gives the same shape. Lamps sit on the posts
                // at y + 3.
                boolean post = Math.abs(x) == PAD_REACH && Math.abs(z) == PAD_REACH;
                set(level, cx + x, y + 1, cz + z, post ? PAD_POST : AIR);
                set(level, cx + x, y + 2, cz + z, post ? PAD_POST : AIR);
                if (post) {
                    set(level, cx + x, y + 3, cz + z, active ? PAD_LAMP_LIT : PAD_LAMP_DARK);
                }
            }
        }
    }

    /** The floor block at a cell's centre. */
    public static BlockPos roomCentre(int originX, int originZ, FacilityLayout.Cell cell) {
        // For example, ox 2048 and cell (2, 1) give (2075, 64, 16).
        return new BlockPos(originX + cell.x() * CELL + CELL / 2, FLOOR_Y,
                originZ + cell.z() * CELL + CELL / 2);
    }

    /** A random spot inside a room, kept clear of the walls. Y is the block above
     *  the floor. */
    private static BlockPos scatterInRoom(int originX, int originZ,
                                          FacilityLayout.Cell cell, RandomSource random) {
        final int margin = 3; // clear of the walls
        // span is 11 - 2 × 3 = 5, so spots fall on offsets 3..7 of the cell. That is the same 5 ×
        // 5 footprint an extraction pad covers. Two draws in one room can return the same spot.
        int span = CELL - 2 * margin;
        int dx = random.nextInt(span);
        int dz = random.nextInt(span);
        return new BlockPos(originX + cell.x() * CELL + margin + dx, FLOOR_Y + 1,
                originZ + cell.z() * CELL + margin + dz);
    }

    /** Force-load or release a block-chunk span (inclusive). */
    private static void forceChunks(ServerLevel level, ChunkPos min, ChunkPos max, boolean forced) {
        for (int cx = min.x; cx <= max.x; cx++) {
            for (int cz = min.z; cz <= max.z; cz++) {
                level.setChunkForced(cx, cz, forced);
            }
        }
    }

    /**
     * This skips neighbour updates. Buttons, lanterns and shutters use level.setBlock with flag 3
     * instead.
     */
    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, SET_FLAGS);
    }

}
