package com.obralia.player;

import com.obralia.entity.FacilityMonster;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The flashlight: a toggled beam the player aims by where they look. Each tick the free block
 * spot straight ahead of a shining player becomes a temporary server-placed light block, and
 * idle facility monsters nearby are drawn toward it. Blocks are swapped as the aim moves and
 * cleared as soon as the beam goes out.
 */
public final class Flashlight {

    /**
     * Beam reach in blocks, measured from the eye along the look direction.
     */
    private static final double RANGE = 14.0;
    /** Facility monsters in this range wander toward a shining light. */
    private static final double ATTRACT_RANGE = 20.0;
    /**
     * Attraction runs once per 20 ticks. The single counter is shared by every shining player.
     */
    private static final int ATTRACT_INTERVAL = 20;

    private static final Set<UUID> SHINING = new HashSet<>();
    private static final Map<UUID, GlobalPos> LIT = new HashMap<>();
    private static int attractCooldown;

    private Flashlight() {}

    public static boolean isShining(ServerPlayer player) {
        return SHINING.contains(player.getUUID());
    }

    public static void setShining(ServerPlayer player, boolean shining) {
        if (shining) {
            SHINING.add(player.getUUID());
        } else {
            SHINING.remove(player.getUUID());
            clear(player);
        }
    }

    public static void forget(ServerPlayer player) {
        SHINING.remove(player.getUUID());
        clear(player);
    }

    public static void tick(MinecraftServer server) {
        // The counter starts at 0, so the first tick after loading attracts at once.
        boolean attract = --attractCooldown <= 0;
        if (attract) attractCooldown = ATTRACT_INTERVAL;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!SHINING.contains(player.getUUID()) || !player.isAlive()) continue;
            if (!(player.level() instanceof ServerLevel level)) continue;

            BlockPos spot = aimedSpot(level, player);
            GlobalPos previous = LIT.get(player.getUUID());
            // With no free spot, the light goes out until the aim finds one again.
            if (spot == null) {
                clear(player);
                continue;
            }

            // Move the light block when the aim reaches a new free spot, in this level or another.
            GlobalPos lit = GlobalPos.of(level.dimension(), spot);
            if (!lit.equals(previous)) {
                // The old block goes first, in the level it was placed in. remove() only clears
                // light blocks, so if the old spot has since been built over, it is left alone.
                remove(server, previous);
                // Flag 3 notifies neighbours and sends the change to clients. Level 15 is the
                // brightest light block.
                level.setBlock(spot, Blocks.LIGHT.defaultBlockState()
                        .setValue(LightBlock.LEVEL, 15), 3);
                LIT.put(player.getUUID(), lit);
            }

            // Monsters without a target drift toward the beam.
            if (attract) {
                // The box reaches 20 blocks each way from the lit spot, not from the player.
                AABB area = new AABB(spot).inflate(ATTRACT_RANGE);
                for (FacilityMonster monster : level.getEntitiesOfClass(FacilityMonster.class, area)) {
                    // Only monsters without a target are drawn. Ones already chasing someone keep
                    // chasing.
                    if (monster.getTarget() == null) {
                        monster.getNavigation().moveTo(spot.getX() + 0.5, spot.getY(),
                                spot.getZ() + 0.5, 1.0);
                    }
                }
            }
        }
    }

    /**
     * The free block spot in the player's aim: the block in front of the first solid surface hit,
     * or the end of the range. The beam's own light block there is not an obstruction; any other
     * non-air block, another light block included, yields null.
     */
    private static BlockPos aimedSpot(ServerLevel level, ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(RANGE));
        BlockHitResult hit = level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss the spot is wherever the full 14-block ray ends. On a hit it is the block
        // against the face that was struck.
        BlockPos spot = hit.getType() == HitResult.Type.MISS
                ? BlockPos.containing(end)
                : hit.getBlockPos().relative(hit.getDirection());
        BlockState there = level.getBlockState(spot);
        // Treating the beam's own light block as free keeps it from blocking the next aim at the
        // same spot.
        if (!there.isAir() && !(there.is(Blocks.LIGHT)
                && GlobalPos.of(level.dimension(), spot).equals(LIT.get(player.getUUID())))) return null;
        return spot;
    }

    private static void clear(ServerPlayer player) {
        GlobalPos lit = LIT.remove(player.getUUID());
        // The entry is dropped even when the player is not in a ServerLevel.
        if (lit != null && player.level() instanceof ServerLevel level) {
            remove(level.getServer(), lit);
        }
    }

    /** Only ever removes a light block, never real terrain. */
    private static void remove(MinecraftServer server, GlobalPos pos) {
        ServerLevel level = pos == null ? null : server.getLevel(pos.dimension());
        if (level != null && level.getBlockState(pos.pos()).is(Blocks.LIGHT)) {
            level.setBlock(pos.pos(), Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
