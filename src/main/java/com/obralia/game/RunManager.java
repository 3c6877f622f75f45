package com.obralia.game;

import com.obralia.carry.CarryManager;
import com.obralia.content.CartEntity;
import com.obralia.content.HeavyItemComponent;
import com.obralia.content.HeavyPropEntity;
import com.obralia.content.ModComponents;
import com.obralia.content.ModItems;
import com.obralia.entity.FacilityMonster;
import com.obralia.entity.ModMonsters;
import com.obralia.level.FacilityGenerator;
import com.obralia.level.FacilityLayout;
import com.obralia.level.MapTheme;
import com.obralia.level.ModDimensions;
import com.obralia.net.Net;
import com.obralia.net.RunSyncPayload;
import com.obralia.player.PlayerUpgrades;
import com.obralia.player.StaminaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

/** The whole roguelike loop. Phases:
 *
 *  IDLE            — no run; everyone lives in the overworld.
 *  PREPARING       — the map is rolled and the truck is parked, shutters closed.
 *  IN_LEVEL        — shutters open, valuables spawned, monsters awake.
 *  INTERMISSION    — quota cleared, roaming the shop.
 */
public final class RunManager {
    /**
     * Ticks between pad scans.
     */
    private static final int SCAN_INTERVAL = 10;
    /**
     * Horizontal growth of the 1-block pad box. 2.5 on each side makes it 6 blocks across, and 2.0
     * up and down makes it 5 tall.
     */
    private static final double PAD_RADIUS = 2.5;

    public enum Phase { IDLE, PREPARING, IN_LEVEL, INTERMISSION }

    private static final Item[] VALUABLES = {
            ModItems.DIAMOND_STATUE, ModItems.OLD_TV, ModItems.GRAND_PIANO,
            ModItems.PORCELAIN_VASE, ModItems.GOLDEN_GLOBE, ModItems.MARBLE_BUST,
            ModItems.ANTIQUE_SAFE
    };

    private static Phase phase = Phase.IDLE;
    private static int levelNumber = 0;
    private static int quota = 0;
    private static int banked = 0;

    private static FacilityGenerator.Facility facility;        // body is null for PREPARING
    private static FacilityGenerator.Truck truck;              // persists while PREPARING
    private static FacilityLayout pendingLayout;
    private static MapTheme pendingTheme;

    // Extraction: valuables are dropped on extraction pads, where a countdown
    // banks them. Once the quota is met the truck button departs.
    private static int scanCooldown = 0;
    /**
     * Index into facility.pads(); it is also sent in the map sync so clients know which pad is
     * lit.
     */
    private static int activePad = 0;        // current lit pad index
    /**
     * Pads that have banked a nonzero amount this level; only the count goes to clients.
     */
    private static final Set<Integer> USED_PADS = new HashSet<>();

    private static boolean quotaMet = false; // true once banked reaches the quota
    private static int padTimer = -1;        // counts DOWN while loot sits on a pad; -1 = idle
    private static final int PAD_COUNTDOWN = 200; // 10s countdown
    private static int doorTimer = 0;        // countdown until the truck door opens
    private static java.util.UUID cartId;    // single shared cart for the whole level

    /**
     * Ticks between cart and loot syncs, half a second at 20 ticks per second.
     */
    private static final int CART_SYNC_INTERVAL = 10;
    private static int cartSyncCooldown = 0;

    // Radius around players in which loot gets spotted
    private static final double DISCOVER_RANGE = 10.0;
    /**
     * UUIDs of loot props already spotted this level; cleared on each new level.
     */
    private static final java.util.Set<java.util.UUID> DISCOVERED = new java.util.HashSet<>();
    /**
     * UUIDs of players downed this level. Cleared on a new level, on departure and when everyone
     * is sent home.
     */
    private static final java.util.Set<java.util.UUID> DOWNED = new java.util.HashSet<>();
    private static final double REVIVE_RANGE = 3.5;

    // Quota: estimated valuables per room, and the share of their value to bank
    private static final double PROPS_PER_ROOM = 1.5;
    private static final double QUOTA_TAKE = 0.7;

    private RunManager() {}

    public static Phase phase() { return phase; }

    /** The truck's station zone, or null if no truck is prepared yet. */
    public static AABB safeZone() {
        if (truck == null) return null;
        BlockPos spawn = truck.spawn();
        // The box spans from 26 blocks behind to 6 ahead of the spawn on X, 2 below to 7 above,
        // and 9 to either side on Z.
        return new AABB(spawn.getX() - 26, spawn.getY() - 2, spawn.getZ() - 9,
                spawn.getX() + 6, spawn.getY() + 7, spawn.getZ() + 9);
    }

    public static int levelNumber() { return levelNumber; }
    public static int quota() { return quota; }
    public static int banked() { return banked; }

    // ---- Run lifecycle ----------------------------------------------------

    public static void start(MinecraftServer server) {
        // enterNextLevel bumps this to 1 and sets the phase again; if the facility dimension is
        // missing it falls back to IDLE.
        levelNumber = 0;
        phase = Phase.PREPARING;
        PlayerUpgrades.reset();
        StaminaManager.reset();
        enterNextLevel(server);
    }

    public static void stop(MinecraftServer server) {
        ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
        if (facilityLevel != null) {
            purgeFacility(facilityLevel);
            // Only one release is made: a built facility is released in place of the lone truck.
            if (facility != null) FacilityGenerator.release(facilityLevel, facility);
            else if (truck != null) FacilityGenerator.release(facilityLevel, truck);
        }
        phase = Phase.IDLE;
        quotaMet = false;
        facility = null; truck = null; cartId = null;
        syncMapState(server);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) PlayerUpgrades.clear(player);
        StaminaManager.reset();
        syncRunState(server);
        announce(server, Component.translatable("message.repo.run_ended").withStyle(ChatFormatting.GRAY));
    }

    /** Enter the level: new map and theme, quota, parked truck with closed
     *  shutters, everyone sent into the facility. The player must then press
     *  the truck's button to open the door. */
    public static void enterNextLevel(MinecraftServer server) {
        ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
        if (facilityLevel == null) {
            announce(server, Component.literal("REPO: facility dimension missing").withStyle(ChatFormatting.RED));
            phase = Phase.IDLE;
            return;
        }

        // Scrap the old floor (or the lone truck)
        if (facility != null) FacilityGenerator.release(facilityLevel, facility);
        else if (truck != null) FacilityGenerator.release(facilityLevel, truck);
        // The truck reference is kept until buildTruck replaces it below.
        facility = null;
        purgeFacility(facilityLevel);
        syncMapState(server);

        phase = Phase.PREPARING;
        // start resets the counter to 0, so the first level is 1. It must be bumped before the
        // layout and quota are rolled, since both take it.
        levelNumber++;
        banked = 0;
        activePad = 0;
        USED_PADS.clear();
        padTimer = -1;
        doorTimer = 0;
        quotaMet = false;
        DISCOVERED.clear();
        DOWNED.clear();

        // Roll the theme and layout of the new floor.
        net.minecraft.util.RandomSource rng = facilityLevel.getRandom();
        pendingTheme = MapTheme.roll(rng);
        pendingLayout = FacilityLayout.generate(rng, levelNumber, pendingTheme);
        // The quota comes from the pending layout, before any blocks of the floor exist.
        quota = quotaFor(levelNumber, pendingLayout, pendingTheme);

        // The truck must exist before the teleport loop, because sendToFacility reads its spawn.
        truck = FacilityGenerator.buildTruck(facilityLevel, levelNumber);
        // Props, monsters and armor stands are cleared again after the truck is built, before
        // players arrive.
        purgeFacility(facilityLevel);

        // Every online player, including spectators from the last level, is moved here and set to
        // survival at full health.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            sendToFacility(p, facilityLevel);
            PlayerUpgrades.apply(p);
        }

        syncRunState(server);
        Titles.show(server,
            Component.translatable("title.repo.level", levelNumber).withStyle(ChatFormatting.GOLD),
            Component.translatable("title.repo.quota", quota).withStyle(ChatFormatting.YELLOW),
            10, 60, 20);
        Titles.bar(server, Component.translatable("message.repo.press_button", pendingTheme.name())
                .withStyle(ChatFormatting.YELLOW));
    }

    /** Discards props, monsters and armor stands in the facility dimension. */
    private static void purgeFacility(ServerLevel level) {
        List<Entity> leftovers = new ArrayList<>();
        for (Entity e : level.getAllEntities()) {
            if (e instanceof HeavyPropEntity || e instanceof FacilityMonster || e instanceof ArmorStand) {
                leftovers.add(e);
            }
        }
        for (Entity e : leftovers) e.discard();
        // The cart is a HeavyPropEntity and is discarded above, so its id is dropped with it.
        cartId = null;
    }

    /** The physical floor is built around the already-parked truck, the
     *  extraction pads light up, and valuables, monsters and the cart spawn. */
    private static void buildFacilityBody(MinecraftServer server, ServerLevel level) {
        net.minecraft.util.RandomSource rng = level.getRandom();
        facility = FacilityGenerator.buildBody(level, pendingLayout, pendingTheme, truck, rng);
        // Purge first, then spawn. The cart is a heavy prop, so spawning it before the purge would
        // discard it and clear cartId.
        purgeFacility(level);
        for (BlockPos pad : facility.pads()) FacilityGenerator.setPadActive(level, pad, true);
        syncMapState(server);
        syncRunState(server);
        spawnValuables(level, rng);
        ModMonsters.populate(level, facility, levelNumber, rng);
        // One shared cart for hauling loot to the extraction pads.
        spawnCart(level);
    }

    /** Spawns the level's single cart just outside the shutter door. */
    private static void spawnCart(ServerLevel level) {
        BlockPos door = truck.doorBlocks().get(0);
        CartEntity cart = new CartEntity(com.obralia.content.ModEntities.CART, level);
        // Placed 2.5 blocks along X from the first door block, centred on Z and facing yaw 90.
        cart.snapTo(door.getX() + 2.5, door.getY(), door.getZ() + 0.5, 90f, 0f);
        level.addFreshEntity(cart);
        cartId = cart.getUUID();
    }

    private static void syncCart(MinecraftServer server, ServerLevel level) {
        com.obralia.net.CartSyncPayload payload;
        // The pattern check also covers an id that no longer resolves to an entity.
        if (cartId != null && level.getEntity(cartId) instanceof CartEntity cart && cart.isAlive()) {
            payload = new com.obralia.net.CartSyncPayload(true, cart.getBlockX(), cart.getBlockZ());
        } else {
            payload = com.obralia.net.CartSyncPayload.none();
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) Net.sendTo(p, payload);
    }

    /** Flashes valuable loot near players, then sends the positions of all
     *  discovered loot to every client. Entries are dropped once their
     *  prop is gone. */
    private static void syncLoot(MinecraftServer server, ServerLevel level) {
        if (facility == null) {
            broadcast(server, com.obralia.net.LootSyncPayload.none());
            return;
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.level() != level) continue;
            for (HeavyPropEntity prop : level.getEntitiesOfClass(HeavyPropEntity.class,
                    p.getBoundingBox().inflate(DISCOVER_RANGE), Entity::isAlive)) {
                // Carts and props worth nothing are never added, so they never show on the map.
                if (prop instanceof CartEntity || prop.currentValue() <= 0) continue;
                // The set's add succeeds only the first time a prop is seen, so each prop flashes
                // once per level.
                if (DISCOVERED.add(prop.getUUID())) prop.flashSpotted();
            }
        }
        // Loot X is sent relative to the same origin syncMapState sends. On level 3 the origin is
        // 6144, so a prop at X 6200 is packed as 56; Z is sent unshifted.
        int origin = levelNumber * FacilityGenerator.LEVEL_STRIDE;
        java.util.List<Integer> entries = new java.util.ArrayList<>();
        // One pass both drops entries whose prop is gone or dead and collects the packed positions
        // of the rest, so the list only holds live discovered loot.
        DISCOVERED.removeIf(id -> {
            Entity e = level.getEntity(id);
            if (!(e instanceof HeavyPropEntity prop) || !prop.isAlive()) return true; // gone
            entries.add(com.obralia.net.LootSyncPayload.pack(prop.getBlockX() - origin, prop.getBlockZ()));
            return false;
        });
        broadcast(server, new com.obralia.net.LootSyncPayload(entries));
    }

    private static void broadcast(MinecraftServer server, net.minecraft.network.protocol.common.custom.CustomPacketPayload payload) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) Net.sendTo(p, payload);
    }

    // ---- Button -> door opens ---------------------------------------------

    public static void forceDoor(MinecraftServer server) {
        // Only arms the countdown when none is running; 60 ticks is 3 seconds.
        if (phase == Phase.PREPARING && truck != null && doorTimer == 0) {
            doorTimer = 60;
            announce(server, Component.translatable("message.repo.door_opening").withStyle(ChatFormatting.YELLOW));
        }
    }

    // ---- Button presses (truck button + shop buttons) ---------------------

    /** Called by the button block. Shop buttons work whenever a facility
     *  exists; the truck button opens the door, departs once the quota is
     *  met, or starts the next level from the shop. */
    public static boolean onButtonPressed(ServerPlayer player, BlockPos pressed) {
        // With no truck parked, no button does anything.
        if (truck == null) return false;

        // Shop buttons buy their product
        if (facility != null) {
            // Shop buttons are checked before the truck button and work in any phase once a
            // facility exists.
            String product = facility.shopButtons().get(pressed);
            if (product != null) {
                com.obralia.game.ShopCatalog.buy(player, product);
                return true;
            }
        }

        if (!pressed.equals(truck.button())) return false;

        // During intermission the truck button is the "depart" signal
        if (phase == Phase.INTERMISSION) {
            // From the shop, the truck button starts the next level right away.
            enterNextLevel(player.level().getServer());
            return true;
        }

        // Quota met mid-level: leave for the shop.
        if (phase == Phase.IN_LEVEL && quotaMet) {
            departToStation(player.level().getServer());
            return true;
        }

        if (phase != Phase.PREPARING) return false;
        // A press during the countdown is consumed without restarting it.
        if (doorTimer > 0) return true; // already in flight, swallow the press

        doorTimer = 60; // 3-second countdown
        Titles.show(player.level().getServer(),
            Component.translatable("title.repo.arriving").withStyle(ChatFormatting.YELLOW),
            Component.empty(), 5, 70, 10);
        return true;
    }

    // ---- Helpers ----------------------------------------------------------

    private static void sendToFacility(ServerPlayer p, ServerLevel facilityLevel) {
        BlockPos spawn = truck.spawn();
        p.teleportTo(facilityLevel, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
            java.util.Set.of(), p.getYRot(), p.getXRot(), false);
        p.setGameMode(GameType.SURVIVAL);
        p.setHealth(p.getMaxHealth());
    }

    // ---- Death and revival ------------------------------------------------

    /** If a player is downed, spawn a death head and move player to spectator mode. */
    public static void onRespawn(ServerPlayer player) {
        // Deaths outside an active level don't down anyone.
        if (phase != Phase.IN_LEVEL || facility == null) return;
        var server = player.level().getServer();
        var level = server.getLevel(ModDimensions.FACILITY);
        if (level == null) return;

        // Marked first, so everyoneDown sees it on the next scan.
        DOWNED.add(player.getUUID());

        // Release any boxes they were carrying
        CarryManager.release(player);

        // Determine death position (inside facility)
        BlockPos fallPos = player.getLastDeathLocation()
            .filter(gp -> gp.dimension().equals(ModDimensions.FACILITY))
            .map(net.minecraft.core.GlobalPos::pos)
            .orElse(truck.spawn());

        // Summon the death head entity
        var head = new com.obralia.content.DeathHeadEntity(com.obralia.content.ModEntities.DEATH_HEAD, level);
        // fallPos is the death spot if it was in the facility, otherwise the truck spawn; the head
        // sits centred on that block.
        head.setPos(fallPos.getX() + 0.5, fallPos.getY() + 0.5, fallPos.getZ() + 0.5);
        net.minecraft.world.item.ItemStack skull = new net.minecraft.world.item.ItemStack(com.obralia.content.ModItems.DEATH_HEAD);
        skull.set(net.minecraft.core.component.DataComponents.PROFILE,
            net.minecraft.world.item.component.ResolvableProfile.createResolved(player.getGameProfile()));
        head.setItem(skull);
        head.setOwner(player.getUUID(), player.getName().getString());
        head.setCustomName(net.minecraft.network.chat.Component.literal(player.getName().getString()).withStyle(net.minecraft.ChatFormatting.RED));
        head.setCustomNameVisible(true);
        level.addFreshEntity(head);

        // Move player to spectator
        player.teleportTo(level, fallPos.getX() + 0.5, fallPos.getY() + 1, fallPos.getZ() + 0.5,
            java.util.Set.of(), player.getYRot(), player.getXRot(), false);
        // The spectator is placed one block above the head.
        player.setGameMode(GameType.SPECTATOR);
        announce(server, Component.translatable("message.repo.player_down", player.getName()).withStyle(ChatFormatting.RED));
    }

    /** Each tick, if a player's death head is near the truck, revive. */
    private static void tickDeathHeads(MinecraftServer server) {
        if (phase != Phase.IN_LEVEL) return;
        var level = server.getLevel(ModDimensions.FACILITY);
        if (level == null) return;

        // Check near the truck
        BlockPos spawn = truck.spawn();
        // The box is the spawn block grown 3.5 blocks each way, 8 blocks across.
        AABB nearTruck = new AABB(spawn).inflate(REVIVE_RANGE);
        for (com.obralia.content.DeathHeadEntity head : level.getEntitiesOfClass(
                com.obralia.content.DeathHeadEntity.class, nearTruck, Entity::isAlive)) {
            revive(server, level, head);
        }
    }

    private static void revive(MinecraftServer server, ServerLevel level, com.obralia.content.DeathHeadEntity head) {
        java.util.Optional<java.util.UUID> ownerOpt = head.owner();
        // A head without an owner can't revive anyone and is removed.
        if (ownerOpt.isEmpty()) { head.discard(); return; }
        var player = server.getPlayerList().getPlayer(ownerOpt.get());
        // If the owner is offline the head stays and is retried every tick while it remains near
        // the truck.
        if (player == null) return;

        // Release any boxes bound to this head
        com.obralia.carry.CarryManager.releaseAll(head);

        // Remove the head and set the player alive again
        head.discard();
        DOWNED.remove(ownerOpt.get());
        BlockPos spawn = truck.spawn();
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        player.teleportTo(level, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
            java.util.Set.of(), player.getYRot(), player.getXRot(), false);
        // Totem-like sound effect
        level.playSound(null, spawn, net.minecraft.sounds.SoundEvents.TOTEM_USE,
            net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.2f);
        announce(server, Component.translatable("message.repo.player_revived", player.getName()).withStyle(ChatFormatting.GREEN));
        syncRunState(server);
    }

    private static boolean everyoneDown(MinecraftServer server) {
        var players = server.getPlayerList().getPlayers();
        // An empty server never counts as wiped.
        if (players.isEmpty()) return false;
        for (var p : players) {
            if (!DOWNED.contains(p.getUUID())) return false;
        }
        return true;
    }

    /** The entire party is down: with several players the run moves on to the
     *  disposal arena, a lone player is sent back to the overworld and the
     *  run ends. */
    private static void failRun(MinecraftServer server) {
        Titles.show(server,
            Component.translatable("title.repo.wiped").withStyle(ChatFormatting.DARK_RED),
            Component.translatable("title.repo.wiped_sub", levelNumber, banked, quota)
                .withStyle(ChatFormatting.RED),
            10, 100, 20);
        // With more than one player online the party goes on to the disposal arena instead of
        // ending the run.
        if (server.getPlayerList().getPlayers().size() > 1) {
            ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
            if (facilityLevel != null) {
                if (facility != null) FacilityGenerator.release(facilityLevel, facility);
                purgeFacility(facilityLevel);
            }
            phase = Phase.IDLE; facility = null; truck = null;
            syncMapState(server); syncRunState(server);
            DisposalArena.begin(server);
            return;
        }
        // A lone player is sent home before stop, which then releases the floor and resets state.
        returnEveryoneHome(server);
        stop(server);
    }

    private static void returnEveryoneHome(MinecraftServer server) {
        // Teleport to overworld spawn point so nobody gets stuck in the facility
        ServerLevel overworld = server.overworld();
        // Players are placed one block above the overworld respawn position.
        BlockPos spawn = overworld.getRespawnData().pos();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.setGameMode(GameType.SURVIVAL);
            p.teleportTo(overworld, spawn.getX() + 0.5, spawn.getY() + 1, spawn.getZ() + 0.5,
                java.util.Set.of(), p.getYRot(), p.getXRot(), false);
            p.setHealth(p.getMaxHealth());
        }
        DOWNED.clear();
    }

    // ---- Tick -------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        // While the disposal arena is active it takes over the tick entirely.
        if (DisposalArena.active()) { DisposalArena.tick(server); return; }

        // Live cart/loot view — refresh every half second so the map follows
        // the cart and flashed loot without spamming packets.
        if (--cartSyncCooldown <= 0) {
            cartSyncCooldown = CART_SYNC_INTERVAL;
            ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
            if (facilityLevel != null) {
                syncCart(server, facilityLevel);
                syncLoot(server, facilityLevel);
            }
        }

        // Everything below needs a parked truck.
        if (truck == null) return;

        // Runs every tick, before the door countdown, but only acts in IN_LEVEL.
        tickDeathHeads(server);

        // PREPARING: truck is parked, shutters closed, door countdown
        if (phase == Phase.PREPARING && doorTimer > 0) {
            // The bar is redrawn every 4 ticks; at doorTimer 30 it shows 1 − 30/60, half full.
            if (doorTimer % 4 == 0) {
                Titles.bar(server, Component.translatable("message.repo.arriving_bar",
                    Titles.progressBar(1.0f - (doorTimer / 60f), ChatFormatting.GREEN)));
            }
            // The floor body is built only when the countdown reaches zero, so facility stays null
            // through PREPARING.
            if (--doorTimer == 0) {
                ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
                if (facilityLevel != null) {
                    buildFacilityBody(server, facilityLevel);
                    FacilityGenerator.setShutterOpen(facilityLevel, truck, true);
                    facilityLevel.playSound(null, truck.doorBlocks().get(0),
                        SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1f, 0.7f);
                }
                phase = Phase.IN_LEVEL;
                Titles.show(server,
                    Component.translatable("title.repo.arrived").withStyle(ChatFormatting.GREEN),
                    Component.translatable("title.repo.theme_" + pendingTheme.name().toLowerCase(java.util.Locale.ROOT)),
                    5, 40, 15);
            }
            // During the door countdown nothing else in the tick runs, including pad logic.
            return;
        }

        if (facility == null) return;       // no floor built yet

        // Only the level's extraction activity needs IN_LEVEL; shop buttons are
        // handled in onButtonPressed and don't depend on tick timing.
        if (phase != Phase.IN_LEVEL) return;

        // While a countdown runs, pad scanning and the everyone-down check are both skipped until
        // it finishes.
        if (padTimer >= 0) {
            ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
            if (facilityLevel != null) tickPadTimer(server, facilityLevel);
            return;
        }

        // scanCooldown starts at 0, so the first scan happens on the first eligible tick.
        if (--scanCooldown > 0) return;
        scanCooldown = SCAN_INTERVAL; // ~0.5s between scans

        if (everyoneDown(server)) { failRun(server); return; }

        ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
        if (facilityLevel == null) return;
        collectFromPad(server, facilityLevel);
    }

    private static AABB padBox() { return padBox(activePad); }

    private static AABB padBox(int i) {
        BlockPos p = facility.pads().get(i);
        return new AABB(p).inflate(PAD_RADIUS, 2.0, PAD_RADIUS);
    }

    /** Watches every pad; the countdown only starts once something of value
     *  (a prop or a loaded cart) sits on one. */
    private static void collectFromPad(MinecraftServer server, ServerLevel level) {
        // Pads are checked in index order and the first one holding something of value wins; the
        // others wait for a later scan.
        int fullPad = -1;
        for (int i = 0; i < facility.pads().size(); i++) {
            // Death heads and worthless props don't count.
            List<HeavyPropEntity> here = level.getEntitiesOfClass(HeavyPropEntity.class, padBox(i),
                    p -> p.isAlive() && !(p instanceof com.obralia.content.DeathHeadEntity)
                            && (p instanceof CartEntity ? ((CartEntity) p).storedValue() > 0
                                                        : p.currentValue() > 0));
            if (!here.isEmpty()) { fullPad = i; break; }
        }
        if (fullPad < 0) return;

        // Map sync is only sent when the lit pad changes.
        if (fullPad != activePad) { activePad = fullPad; syncMapState(server); }
        padTimer = PAD_COUNTDOWN;
        level.playSound(null, facility.pads().get(activePad), SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1f, 1.2f);
        Titles.show(server, Component.empty(),
            Component.translatable("title.repo.press_armed").withStyle(ChatFormatting.YELLOW), 5, 30, 10);
    }

    private static void tickPadTimer(MinecraftServer server, ServerLevel level) {
        if (padTimer > 0) {
            // Feedback fires every 20 ticks, once per second. secs counts 10 down to 1, the pitch
            // rises for the last three, and at padTimer 100 the bar is half full.
            if (padTimer % 20 == 0) {
                int secs = padTimer / 20;
                BlockPos pad = facility.pads().get(activePad);
                level.playSound(null, pad, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 0.7f, secs <= 3 ? 0.9f : 0.6f);
                for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                    // 1600 is 40 squared, so only players within 40 blocks of the pad see the
                    // countdown.
                    if (p.blockPosition().distSqr(pad) < 1600) {
                        p.displayClientMessage(Component.translatable("message.repo.press_countdown", secs,
                            Titles.progressBar(1.0f - padTimer / (float) PAD_COUNTDOWN, ChatFormatting.GOLD)), true);
                    }
                }
            }
            padTimer--;
            return;
        }
        // Timer rolled out — bank everything still physically in the pad
        padTimer = -1;
        List<HeavyPropEntity> loads = level.getEntitiesOfClass(HeavyPropEntity.class, padBox(),
                p -> p.isAlive() && !(p instanceof com.obralia.content.DeathHeadEntity));
        int gained = 0;
        for (HeavyPropEntity p : loads) {
            // Carts report the value they unload; other props add their value even when it is 0,
            // and are discarded either way.
            if (p instanceof CartEntity cart) gained += cart.unload();
            else if (p.isAlive() && !p.isPassenger()) { // props riding on something, or unloaded by a cart above, are skipped
                gained += p.currentValue();
                p.discard();
            }
        }
        level.playSound(null, facility.pads().get(activePad), SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1f, 0.6f);
        // An empty bank still plays the landing sound but doesn't mark the pad used or re-sync, so
        // a later scan can arm a pad again.
        if (gained == 0) return; // nothing of value was left on the pad
        banked += gained;
        USED_PADS.add(activePad);
        syncRunState(server);
        announce(server, Component.translatable("message.repo.banked", banked, quota).withStyle(ChatFormatting.AQUA));
        // A quota of 0 only completes after some nonzero amount is banked.
        if (banked >= quota) completeLevel(server);
    }

    /** Quota banked — the level's task is done, but the truck doesn't move
     *  on its own. Players press the truck's button to depart. */
    private static void completeLevel(MinecraftServer server) {
        // Guards against repeat triggers. quotaMet is cleared again on departure, on a new level
        // and on stop.
        if (quotaMet) return;
        quotaMet = true;
        Titles.show(server,
            Component.translatable("title.repo.quota_met").withStyle(ChatFormatting.GREEN),
            Component.translatable("title.repo.surplus_now", PlayerUpgrades.surplus()).withStyle(ChatFormatting.AQUA),
            10, 70, 20);
        announce(server, Component.translatable("message.repo.head_back").withStyle(ChatFormatting.GREEN));
    }

    // ---- The truck leaves and everyone shops ------------------------------

    private static void departToStation(MinecraftServer server) {
        // Anything banked above the quota is granted as upgrade credit
        int extra = banked - quota;
        // Example: 9200 banked against a quota of 8500 grants 700 credit; nothing is granted at or
        // below the quota.
        if (extra > 0) {
            PlayerUpgrades.grant(extra);
            announce(server, Component.translatable("message.repo.surplus", extra, extra).withStyle(ChatFormatting.AQUA));
        }

        phase = Phase.INTERMISSION;
        quotaMet = false;
        // Downed players are cleared here, and below they are revived to survival at full health
        // at the truck.
        DOWNED.clear();

        ServerLevel facilityLevel = server.getLevel(ModDimensions.FACILITY);
        // Without the facility dimension players stay where they are, though the phase still
        // changes.
        if (facilityLevel != null) {
            // Close the gate, drop the extraction pads, and (re)stock the shop
            FacilityGenerator.setShutterOpen(facilityLevel, truck, false);
            for (BlockPos pad : facility.pads()) FacilityGenerator.setPadActive(facilityLevel, pad, false);
            FacilityGenerator.buildShop(facilityLevel, facility);
            FacilityGenerator.setShopOpen(facilityLevel, truck, true);

            BlockPos spawn = truck.spawn();
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.setGameMode(GameType.SURVIVAL);
                p.setHealth(p.getMaxHealth());
                p.teleportTo(facilityLevel, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    java.util.Set.of(), p.getYRot(), p.getXRot(), false);
            }
        }
        syncRunState(server);
        announce(server, Component.translatable("message.repo.shop_open").withStyle(ChatFormatting.YELLOW));
    }

    // ---- Spawning valuables -----------------------------------------------

    private static void spawnValuables(ServerLevel level, net.minecraft.util.RandomSource rng) {
        Item[] loot = facility.theme().loot();
        for (BlockPos spot : facility.valuableSpots()) {
            Item item = loot[rng.nextInt(loot.length)];
            HeavyPropEntity prop = new HeavyPropEntity(com.obralia.content.ModEntities.HEAVY_PROP, level);
            prop.setItem(new ItemStack(item));
            prop.rollValue(rng);
            prop.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, rng.nextFloat() * 360f, 0f);
            level.addFreshEntity(prop);
        }
    }

    // ---- Quota formula ----------------------------------------------------

    /**
     * Difficulty multiplier: level 1 is 40%, levels 10-20 scale 70%->100%,
     * and level 20+ stays at 100%. A linear ramp that hits those anchors.
     */
    private static double difficultyCurve(int level) {
        if (level >= 20) return 1.00;
        // Level 15 gives 0.70 + 5 × 0.03 = 0.85.
        if (level >= 10) return 0.70 + (level - 10) * 0.03;   // 10->0.70, 20->1.00
        // Level 5 gives about 0.533; levels of 1 or less are clamped to 0.40.
        return 0.40 + Math.max(0, level - 1) * (0.30 / 9.0);   // 1->0.40, 10->0.70
    }

    private static int quotaFor(int level, FacilityLayout layout, MapTheme theme) {
        double onTheFloor = layout.valuableRooms().size() * PROPS_PER_ROOM * averageLootValue(theme);
        double share = QUOTA_TAKE * difficultyCurve(level);
        // Round to a multiple of 500
        return (int) (Math.round(onTheFloor * share / 500.0) * 500L);
    }

    private static int averageLootValue(MapTheme theme) {
        int sum = 0;
        Item[] items = theme.loot();
        for (Item i : items) sum += valueOf(new ItemStack(i));
        // Integer division truncates, and a theme with no loot averages 0, which makes the quota
        // 0.
        return items.length == 0 ? 0 : sum / items.length;
    }

    private static int valueOf(ItemStack stack) {
        HeavyItemComponent component = stack.get(ModComponents.HEAVY);
        // Items without the heavy component count as 0 but still widen the divisor in
        // averageLootValue.
        return component == null ? 0 : component.value();
    }

    // ---- Syncing clients --------------------------------------------------

    public static void syncMapState(MinecraftServer server) {
        com.obralia.net.MapSyncPayload payload;
        if (facility == null) {
            payload = com.obralia.net.MapSyncPayload.blank();
        } else {
            List<Integer> doors = new ArrayList<>();
            for (var d : facility.layout().doors()) {
                doors.add(com.obralia.net.MapSyncPayload.packDoor(d.from().x(), d.from().z(),
                        d.direction().get3DDataValue(), d.width() + facility.theme().doorWidthBonus()));
            }
            List<Integer> pads = new ArrayList<>();
            for (FacilityLayout.Cell c : facility.layout().extractionCells()) {
                pads.add(com.obralia.net.MapSyncPayload.packCell(c.x(), c.z()));
            }
            // The origin X matches the one syncLoot subtracts from loot positions. Door widths
            // include the theme's bonus.
            payload = new com.obralia.net.MapSyncPayload(true, levelNumber * FacilityGenerator.LEVEL_STRIDE, 0,
                facility.layout().size(), doors, pads, activePad);
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) Net.sendTo(p, payload);
    }

    public static void syncRunState(MinecraftServer server) {
        boolean inRun = phase != Phase.IDLE;
        // The pad count is 0 until the floor body is built.
        int deliveryPoints = facility == null ? 0 : facility.pads().size();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Net.sendTo(p, new RunSyncPayload(inRun, levelNumber, banked, quota,
                    PlayerUpgrades.credits(p), USED_PADS.size(), deliveryPoints));
        }
    }

    private static void announce(MinecraftServer server, Component msg) {
        server.getPlayerList().broadcastSystemMessage(msg, false);
    }
}
