package com.obralia.content;

import com.obralia.carry.CarryManager;
import com.obralia.entity.FacilityMonster;
import com.obralia.entity.LootBlast;
import com.obralia.entity.Noise;
import com.obralia.net.Net;
import com.obralia.net.SpiderScreenPayload;
import com.obralia.net.SpiralScreenPayload;
import com.obralia.player.TumbleManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A heavy, hand-carried prop: the physics body for every {@link HeavyItemComponent}
 * item.
 *
 * <p>Physics off the entity's own server tick:
 * <ul>
 *   <li>gravity and ground friction while free;</li>
 *   <li>impact check while free-falling or carried — a hard landing or a brutal
 *       horizontal slam emits noise ({@link Noise}) and knocks value off the prop
 *       (fragile props take double);</li>
 *   <li>while carried ({@link #isCarried}) its velocity is damped each tick.</li>
 * </ul>
 */
public class HeavyPropEntity extends Entity {

    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.defineId(HeavyPropEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Boolean> DATA_CARRIED =
            SynchedEntityData.defineId(HeavyPropEntity.class, EntityDataSerializers.BOOLEAN);
    /** The current value of the prop, shown on its price tag and saved with it. */
    private static final EntityDataAccessor<Integer> DATA_VALUE =
            SynchedEntityData.defineId(HeavyPropEntity.class, EntityDataSerializers.INT);

    /** Synced spotted flag, set for {@link #SPOT_FLASH_TICKS} ticks by {@link #flashSpotted}. */
    private static final EntityDataAccessor<Boolean> DATA_SPOTTED =
            SynchedEntityData.defineId(HeavyPropEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * 50 ticks is 2.5 seconds at 20 ticks per second.
     */
    private static final int SPOT_FLASH_TICKS = 50;

    /**
     * Blocks per tick subtracted from vertical velocity each free tick.
     */
    private static final double GRAVITY = 0.04D;
    /** Landing speed (blocks/tick) above which touching down counts as an impact. */
    private static final double SAFE_LANDING_SPEED = 0.22D;
    /** Horizontal speed above which a carried prop hitting a wall counts as an impact. */
    private static final double SAFE_IMPACT_SPEED = 0.28D;
    /** Ticks between consumed impact damages — prevents one landing frame
     *  from registering as several collisions. */
    private static final int IMPACT_COOLDOWN = 10;

    /**
     * Fall speed from the previous free tick, used to catch landings missed by a single tick.
     */
    private double lastFallSpeed;
    /** Height of the last tick spent on the ground; NaN until it first lands. */
    private double groundY = Double.NaN;
    /**
     * Ticks left before another impact is accepted; counted down in tickCountdowns.
     */
    private int impactCooldown;
    /** Drives periodic valuable effects (see {@link #tickEffect}). */
    private int effectTimer;
    /** Ticks left in which a thrown prop may be loaded into a cart. */
    private int cartLoadWindow;
    /** Ticks left with the spotted flag on. */
    private int spotFlashTicks;
    /** Primed by ValuableEffect.EXPLOSIVE on impact; the next server tick detonates. */
    private boolean explosivePrimed;
    /** Traps: whether the trap has been armed by a nearby player, and whether a
     *  one-shot trap has already gone off. */
    private boolean trapArmed;
    private boolean trapSprung;
    /** Levitation potion: ticks left floating before gravity restores. */
    private int floatTicks;
    /** Cymbals claps remaining before it falls silent. */
    private int clapsLeft = 14;

    public HeavyPropEntity(EntityType<? extends HeavyPropEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
        builder.define(DATA_CARRIED, false);
        builder.define(DATA_VALUE, 0);
        builder.define(DATA_SPOTTED, false);
    }

    /** Turns the spotted flag on for {@link #SPOT_FLASH_TICKS} ticks (server only). */
    public void flashSpotted() {
        // Server only; calling it again restarts the 50-tick countdown.
        if (this.level().isClientSide()) {
            return;
        }
        this.spotFlashTicks = SPOT_FLASH_TICKS;
        this.entityData.set(DATA_SPOTTED, true);
    }

    public boolean isSpotted() {
        return this.entityData.get(DATA_SPOTTED);
    }

    public ItemStack getItem() {
        return this.entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        // The stack is copied, so later changes to the caller's stack don't reach the prop.
        this.entityData.set(DATA_ITEM, stack.copy());
        HeavyItemComponent component = stack.get(ModComponents.HEAVY);
        // Resets the value to the listed amount. rollValue randomizes it only after this.
        this.entityData.set(DATA_VALUE, component == null ? 0 : component.value());
        this.refreshDimensions();
        // The tag is set only on the server and only for props worth something.
        if (!this.level().isClientSide() && currentValue() > 0) {
            showPriceTag();
        }
    }

    /** Maximum relative deviation applied by {@link #rollValue}. */
    private static final float VALUE_SPREAD = 0.35F;
    private static final double ARM_RANGE = 5.0D;
    private static final double NOISEMAKER_RANGE = 28.0D;
    private static final int CHOMP_INTERVAL = 50;
    private static final int CRATE_INTERVAL = 30;
    private static final int CYMBAL_INTERVAL = 18;
    private static final double SPIRAL_RANGE = 7.0D;
    private static final int SPIRAL_LINGER = 30;
    private static final double BURST_RANGE = 6.0D;
    private static final int LEVITATION_TICKS = 200;
    private static final int SPIDER_TICKS = 300;
    private static final int LOVE_INTERVAL = 100;
    /** Impact force above which a shattering potion bursts. */
    private static final float POTION_BURST_FORCE = 0.2F;

    /** Randomizes the value around its listed amount (triangular spread, never below 1). */
    public void rollValue(RandomSource random) {
        int listed = currentValue();
        if (listed <= 0) {
            return;
        }
        // The sum of two uniform floats minus 1 lies in (-1, 1) and peaks at 0, so the spread is
        // ±35% with most rolls near the listed value. Listed 100 gives 65–135, rounded and never
        // below 1.
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * VALUE_SPREAD;
        this.entityData.set(DATA_VALUE, Math.max(1, Math.round(listed * (1.0F + spread))));
        showPriceTag();
    }

    public boolean liftable() {
        return true;
    }

    public double maxLift() {
        return 0.0D;
    }

    public double holdOffset() {
        return 0.0D;
    }

    /** Height of the last grounded tick; NaN until it first lands — falls back to getY(). */
    public double groundY() {
        // Before the first landing, the current height stands in.
        return Double.isNaN(groundY) ? getY() : groundY;
    }

    /** Shared model address for both renderers: {@code prop/<item path>}. */
    public String meshName() {
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem().getItem());
        // Null when the item has no registry key.
        return id == null ? null : "prop/" + id.getPath();
    }

    /** Model depth taken from the prop's size class. */
    public float modelDepth() {
        return getSize().modelDepth();
    }

    public float modelScale() {
        return 1.0F;
    }

    /** Speed penalty for carrying this prop alone, from its size class. */
    public double soloSpeedPenalty() {
        double penalty = getSize().soloSpeedPenalty();
        HeavyItemComponent heavy = getItem().get(ModComponents.HEAVY);
        if (heavy != null && heavy.effect() == ValuableEffect.DRAG) {
            penalty -= 0.35D;
        }
        return penalty;
    }

    public int currentValue() {
        return this.entityData.get(DATA_VALUE);
    }

    /** Knocks the given fraction off the current value and shows the new price. */
    public void damageValue(float fraction) {
        int value = currentValue();
        if (value <= 0) {
            return;
        }
        // Truncates toward zero. 100 at 0.25 gives 75. A value of 1 at any fraction above 0 gives
        // 0, which makes impact() shatter the prop.
        int reduced = Math.max(0, (int) (value * (1.0F - fraction)));
        this.entityData.set(DATA_VALUE, reduced);
        showPriceTag();
        this.level().playSound(null, blockPosition(), SoundEvents.ITEM_BREAK.value(),
                SoundSource.NEUTRAL, 0.7F, 0.6F);
    }

    /** Any player crouching within range counts as a careful carrier. */
    private boolean carriedCarefully() {
        // Any crouching player counts, whether or not they are carrying this prop.
        for (Player nearby : this.level().getEntitiesOfClass(
                Player.class, this.getBoundingBox().inflate(4.0D))) {
            if (nearby.isShiftKeyDown()) {
                return true;
            }
        }
        return false;
    }

    /** Hard contact (a slam into a wall, or a drop): emits noise, then plain props
     *  lose a fraction of their value (at most 90%), fragile ones double that.
     *  Explosives are primed, shattering potions burst, and a prop whose value
     *  reaches 0 shatters. */
    public void impact(float force) {
        if (this.level().isClientSide() || impactCooldown > 0 || this.isPassenger()) {
            return;
        }
        // The cooldown is set before the explosive and potion early returns, so those paths are
        // debounced too.
        impactCooldown = IMPACT_COOLDOWN;
        Noise.emit(this.level(), this.position(), 6.0D + force * 24.0D, null);
        HeavyItemComponent heavy = getItem().get(ModComponents.HEAVY);
        if (heavy != null && heavy.effect() == ValuableEffect.EXPLOSIVE) {
            // Primed, not instant: the detonation happens in tickEffect on the next server tick.
            explosivePrimed = true;
            return;
        }
        if (heavy != null && heavy.effect().shatters() && force > POTION_BURST_FORCE) {
            // Zeroed first so the synced value and any price tag read 0 while the prop shatters.
            this.entityData.set(DATA_VALUE, 0);
            shatter();
            return;
        }
        if (heavy != null && heavy.effect() == ValuableEffect.NOISEMAKER
                && trapArmed) {
            // Slamming a noisemaker mutes it.
            trapArmed = false;
            this.level().playSound(null, blockPosition(),
                    SoundEvents.NOTE_BLOCK_BASS.value(),
                    SoundSource.NEUTRAL, 0.8F, 0.6F);
        }
        boolean fragile = heavy != null && heavy.fragile();
        // The cap keeps one hit from taking more than 90%. A fragile prop reaches the cap at force
        // 0.45.
        damageValue(Math.min(0.9F, force * (fragile ? 2.0F : 1.0F)));
        if (currentValue() <= 0) {
            shatter();
        }
    }

    /** Breaks the prop visibly, bursting shattering potions, releases every carrier
     *  and discards the entity. */
    private void shatter() {
        HeavyItemComponent potion = getItem().get(ModComponents.HEAVY);
        // Potions that reach shatter by losing value also burst, not just those broken by a hard
        // impact.
        if (potion != null && potion.effect().shatters()
                && this.level() instanceof ServerLevel burstLevel) {
            burstPotion(burstLevel, potion.effect());
        }
        if (this.level() instanceof ServerLevel level) {
            level.sendParticles(
                    new ItemParticleOption(ParticleTypes.ITEM, getItem()),
                    this.getX(), this.getY() + this.getBbHeight() * 0.5D, this.getZ(),
                    30, 0.3D, 0.3D, 0.3D, 0.08D);
            level.playSound(null, blockPosition(),
                    SoundEvents.GLASS_BREAK,
                    SoundSource.NEUTRAL, 1.0F, 0.9F);
        }
        // Carriers are released before discard(), while the entity is still live.
        CarryManager.releaseAll(this);
        discard();
    }

    protected void showPriceTag() {
        setCustomName(Component
                .literal("$" + currentValue())
                .withStyle(ChatFormatting.GREEN));
        setCustomNameVisible(true);
    }

    public HeavySize getSize() {
        HeavyItemComponent heavy = getItem().get(ModComponents.HEAVY);
        return heavy == null ? HeavySize.MEDIUM : heavy.size();
    }

    public boolean isCarried() {
        return this.entityData.get(DATA_CARRIED);
    }

    public void setCarried(boolean carried) {
        this.entityData.set(DATA_CARRIED, carried);
    }

    /** Opens a short window in which the thrown prop may be loaded into a cart. */
    public void markThrownForCart() {
        // 20 ticks, counted down in tickCountdowns.
        this.cartLoadWindow = 20;
    }

    public boolean canLoadIntoCart() {
        return this.cartLoadWindow > 0;
    }

    public void consumeCartLoad() {
        this.cartLoadWindow = 0;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Falls back to MEDIUM if this is called before the synced data exists, as can happen
        // during construction.
        HeavySize size = this.entityData == null ? HeavySize.MEDIUM : getSize();
        return EntityDimensions.scalable(size.width(), size.height());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Size follows the item, so clients recompute the bounding box when the synced item
        // arrives.
        if (DATA_ITEM.equals(key)) {
            this.refreshDimensions();
        }
        super.onSyncedDataUpdated(key);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            return;
        }
        // Recorded before the passenger early return, so it tracks the ground height in every
        // state.
        if (this.onGround()) {
            groundY = getY();
        }
        // Riding something (stowed): no physics, nameplate hidden.
        if (this.isPassenger()) {
            // Stowed props hold still. Effects and countdowns still tick.
            this.setDeltaMovement(Vec3.ZERO);
            this.stowed = true;
            this.setCustomNameVisible(false);
            tickEffect();
            tickCountdowns();
            return;
        }
        this.stowed = false;
        // Re-show the tag after unstowing (visibility was hard-off while stowed).
        if (currentValue() > 0 && !this.isCustomNameVisible()) {
            this.setCustomNameVisible(true);
        }
        if (isCarried()) {
            // Carried props still take impacts when they hit geometry.
            if (!liftable()) {
                // Props that can't be lifted stay under gravity while carried.
                this.setDeltaMovement(this.getDeltaMovement().subtract(0.0D, GRAVITY, 0.0D));
            }
            // Measured before move() for the same reason: a wall hit cuts the horizontal velocity
            // inside move().
            double horizontal = this.getDeltaMovement().horizontalDistance();
            this.move(MoverType.SELF, this.getDeltaMovement());
            if (!liftable() && this.onGround()) {
                this.setDeltaMovement(this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
            }
            // Force is half the horizontal speed. At 0.4 blocks/tick that is 0.2: noise radius
            // 10.8 and a 20% loss. Any crouching player within 4 blocks suppresses it.
            if (this.horizontalCollision && horizontal > SAFE_IMPACT_SPEED && !carriedCarefully()) {
                // A crouching player nearby prevents the wall impact.
                impact((float) (horizontal * 0.5D));
            }
            // Velocity decays to 60% each carried tick, about 22% after three ticks.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.6D));
            // Cleared while carried so that when the prop is let go, its landing check doesn't use
            // a fall speed from before it was picked up.
            this.lastFallSpeed = 0.0D;
            tickEffect();
            tickCountdowns();
            return;
        }

        // Levitation potion: float, ignore gravity, count down.
        if (floatTicks > 0) {
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.8D));
            tickCountdowns();
            return;
        }

        // Free physics.
        this.setDeltaMovement(this.getDeltaMovement().subtract(0.0D, GRAVITY, 0.0D));
        // Read after gravity but before move(), because move() cuts the velocity along any axis it
        // collides on, and on landing it would report almost nothing.
        double fallSpeed = -this.getDeltaMovement().y;
        boolean wasAirborne = !this.onGround();

        this.move(MoverType.SELF, this.getDeltaMovement());

        // Air drag of 0.7 horizontally and 0.98 vertically. On the ground, horizontal speed is
        // further cut to 40% and vertical is zeroed.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.7D, 0.98D, 0.7D));
        if (this.onGround()) {
            if (wasAirborne && !this.level().isClientSide()
                    && Math.max(fallSpeed, this.lastFallSpeed) > SAFE_LANDING_SPEED) {
                // Impact force is half the fall speed, taken as the larger of this tick's and the
                // last tick's. Landing at 0.5 blocks/tick gives force 0.25: noise radius 6 + 0.25
                // × 24 = 12 and a 25% value loss (50% if fragile).
                double force = Math.max(fallSpeed, this.lastFallSpeed);
                impact((float) (force * 0.5D));
            }
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.4D, 0.0D, 0.4D));
        }
        this.lastFallSpeed = fallSpeed;
        tickEffect();
        tickCountdowns();
    }

    /** Runs the per-tick behaviour of the prop's valuable effect (server only).
     *  Spinner, radioactive and love only act while carried. */
    private void tickEffect() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // Only the effects listed in isTrap go dormant while stowed. Every other effect keeps
        // running while riding.
        if (this.stowed && isTrap()) {
            return; // stowed traps are dormant
        }
        HeavyItemComponent heavy = getItem().get(ModComponents.HEAVY);
        if (heavy == null || heavy.effect() == ValuableEffect.NONE) {
            return;
        }
        switch (heavy.effect()) {
            case HOPPER -> {
                // Hops around on the ground, losing a little value each hop.
                if (this.onGround() && this.tickCount % 40 == 0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(
                            (this.random.nextDouble() - 0.5D) * 0.2D, 0.42D,
                            (this.random.nextDouble() - 0.5D) * 0.2D));
                    damageValue(0.04F);
                }
            }
            case SELF_DESTRUCT -> {
                // Audible countdown; once it runs out the prop takes a full-force impact.
                effectTimer++;
                // Bell and price refresh every 30 ticks, 20 chimes before the timer runs out.
                if (effectTimer % 30 == 0) {
                    level.playSound(null, blockPosition(),
                            SoundEvents.NOTE_BLOCK_BELL.value(),
                            SoundSource.NEUTRAL, 0.7F, 1.8F);
                    showPriceTag();
                }
                // After 600 ticks impact(1.0) is attempted every tick, but the cooldown admits one
                // every 10 ticks. Each one takes 90%: 1000 → 100 → 10 → 1 → 0, so it shatters
                // within about 40 ticks.
                if (effectTimer > 600) {
                    impact(1.0F);
                }
            }
            case SPINNER -> {
                // Turns the carrier's view while carried.
                if (this.isCarried() && this.tickCount % 2 == 0) {
                    for (Player carrier : level.getEntitiesOfClass(
                            Player.class, this.getBoundingBox().inflate(3.0D))) {
                        if (carrier instanceof ServerPlayer holder
                                && CarryManager.isCarrying(holder, this)) {
                            holder.setYRot(holder.getYRot() + 6.0F);
                            // Changing yaw on the server alone isn't seen by the client;
                            // teleporting to the same spot sends the new rotation.
                            holder.connection.teleport(holder.getX(), holder.getY(),
                                    holder.getZ(), holder.getYRot(), holder.getXRot());
                        }
                    }
                }
            }
            case SCREAMER -> {
                // Periodic wail that sends nearby monsters to the prop.
                effectTimer++;
                // One wail every 120 ticks; monsters within 24 blocks path to the prop's position
                // at that moment.
                if (effectTimer >= 120) {
                    effectTimer = 0;
                    level.playSound(null, blockPosition(),
                            SoundEvents.GHAST_SCREAM,
                            SoundSource.NEUTRAL, 1.4F, 0.7F);
                    for (FacilityMonster monster : level.getEntitiesOfClass(
                            FacilityMonster.class,
                            this.getBoundingBox().inflate(24.0D))) {
                        monster.getNavigation().moveTo(this.getX(), this.getY(),
                                this.getZ(), 1.1D);
                    }
                }
            }
            case RADIOACTIVE -> {
                // Carried: hurts nearby players, but never below 2 health.
                if (this.isCarried() && this.tickCount % 40 == 0) {
                    for (Player carrier : level.getEntitiesOfClass(
                            Player.class, this.getBoundingBox().inflate(2.5D))) {
                        // Damage lands only while health is above 2, once every 40 carried ticks.
                        if (carrier.getHealth() > 2.0F) {
                            carrier.hurtServer(level,
                                    level.damageSources().magic(), 1.0F);
                        }
                    }
                }
            }
            case EXPLOSIVE -> {
                // The detonation half (see impact(), which only primes).
                if (explosivePrimed) {
                    // Cleared before detonating so the blast runs once.
                    explosivePrimed = false;
                    LootBlast.detonate(
                            level, this.position(), 4.0D, 10.0F, 22.0F, this);
                    // Carriers are released before the entity is discarded, as in shatter().
                    CarryManager.releaseAll(this);
                    this.discard();
                }
            }
            case NOISEMAKER -> tickNoisemaker(level);
            case SNARE -> tickSnare(level);
            case FAN -> tickFan(level);
            case CHOMPER -> tickChomper(level);
            case CRATE -> tickCrate(level);
            case POPPER -> tickPopper(level);
            case CYMBALS -> tickCymbals(level);
            case HYPNOSIS -> {
                // Sends the spiral screen to every nearby non-spectator player.
                for (Player watcher : level.getEntitiesOfClass(
                        Player.class, this.getBoundingBox().inflate(SPIRAL_RANGE))) {
                    if (watcher instanceof ServerPlayer viewer && !viewer.isSpectator()) {
                        // Sent on every tick the viewer stays within 7 blocks.
                        Net.sendTo(viewer, new SpiralScreenPayload(SPIRAL_LINGER));
                    }
                }
            }
            case LOVE -> {
                // Carried: periodically broadcasts a sweet line in the carrier's name.
                if (this.isCarried()) {
                    effectTimer++;
                    if (effectTimer >= LOVE_INTERVAL) {
                        effectTimer = 0;
                        gush(level);
                    }
                }
            }
            default -> { }
        }
    }

    /** The nearest non-spectator player within {@code range}, or null. */
    private Player nearestPlayer(ServerLevel level, double range) {
        Player nearest = null;
        // Starting at range² means only players strictly inside the sphere count, even though the
        // query box is a cube.
        double best = range * range;
        for (Player player : level.getEntitiesOfClass(
                Player.class, this.getBoundingBox().inflate(range))) {
            if (player.isSpectator()) {
                continue;
            }
            double distance = player.distanceToSqr(this);
            if (distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    /** Noisemaker: dormant until someone comes close, then a loop that emits
     *  wide-range noise until an impact mutes it. */
    private void tickNoisemaker(ServerLevel level) {
        // impact() clears trapArmed to mute it, after which a player within 5 blocks arms it
        // again.
        if (!trapArmed) {
            if (nearestPlayer(level, ARM_RANGE) == null) {
                return;
            }
            trapArmed = true;
            effectTimer = 0;
            level.playSound(null, blockPosition(),
                    SoundEvents.NOTE_BLOCK_BIT.value(),
                    SoundSource.NEUTRAL, 0.9F, 1.4F);
        }
        effectTimer++;
        // After arming, a chime and 28-block noise every 40 ticks, the first 40 ticks after
        // arming.
        if (effectTimer % 40 != 0) {
            return;
        }
        level.playSound(null, blockPosition(),
                SoundEvents.NOTE_BLOCK_CHIME.value(),
                SoundSource.NEUTRAL, 1.2F, 0.8F);
        Noise.emit(level, this.position(), NOISEMAKER_RANGE, null);
    }

    /** Snare: one-shot trap that hurts and knocks back the first player who gets
     *  close, makes noise and loses value. */
    private void tickSnare(ServerLevel level) {
        // trapSprung is never cleared, so a snare fires at most once.
        if (trapSprung) {
            return;
        }
        Player victim = nearestPlayer(level, 2.5D);
        if (victim == null) {
            return;
        }
        trapSprung = true;
        victim.hurtServer(level, level.damageSources().generic(), 6.0F);
        Vec3 away = victim.position().subtract(this.position()).normalize();
        victim.push(away.x * 0.8D, 0.42D, away.z * 0.8D);
        // Marks the player's velocity for sending to the client so the push takes effect there.
        victim.hurtMarked = true;
        level.playSound(null, blockPosition(),
                SoundEvents.IRON_DOOR_OPEN,
                SoundSource.NEUTRAL, 1.3F, 0.6F);
        Noise.emit(level, this.position(), 18.0D, null);
        damageValue(0.25F);
    }

    /** Fan: while a player is near, pushes players and other props along its facing. */
    private void tickFan(ServerLevel level) {
        if (nearestPlayer(level, 6.0D) == null) {
            return;
        }
        if (this.tickCount % 20 == 0) {
            Noise.emit(level, this.position(), 10.0D, null);
        }
        // Horizontal direction from the prop's yaw only. Caught players and props get 0.06 per
        // tick along it, excluding this prop.
        Vec3 blow = Vec3.directionFromRotation(0.0F, this.getYRot());
        for (Entity caught : level.getEntities(this, this.getBoundingBox().inflate(6.0D),
                e -> e instanceof Player || e instanceof HeavyPropEntity)) {
            caught.push(blow.x * 0.06D, 0.0D, blow.z * 0.06D);
        }
    }

    /** Chomper: armed when carried or approached, then snaps periodically and
     *  bites the nearest close player. */
    private void tickChomper(ServerLevel level) {
        if (!trapArmed) {
            // Being carried arms it without anyone near, and it stays armed after being put down.
            if (!isCarried() && nearestPlayer(level, 2.0D) == null) {
                return;
            }
            trapArmed = true;
            level.playSound(null, blockPosition(),
                    SoundEvents.CHAIN_BREAK,
                    SoundSource.NEUTRAL, 1.1F, 0.7F);
        }
        // Pre-increment: the first snap comes 50 ticks after arming. The snap sound plays even
        // when nobody is in reach.
        if (++effectTimer % CHOMP_INTERVAL != 0) {
            return;
        }
        Player victim = nearestPlayer(level, 2.5D);
        level.playSound(null, blockPosition(),
                SoundEvents.BOOK_PAGE_TURN,
                SoundSource.NEUTRAL, 1.3F, 0.5F);
        if (victim == null) {
            return;
        }
        victim.hurtServer(level, level.damageSources().generic(), 3.0F);
        Noise.emit(level, this.position(), 12.0D, null);
        damageValue(0.05F);
    }

    /** Crate: while carried it periodically jolts and knocks, making noise. */
    private void tickCrate(ServerLevel level) {
        if (!isCarried()) {
            // Reset whenever it is not carried, so each new carry waits the full 30 ticks before
            // the first jolt.
            effectTimer = 0;
            return;
        }
        if (++effectTimer % CRATE_INTERVAL != 0) {
            return;
        }
        this.setDeltaMovement(this.getDeltaMovement().add(
                (this.random.nextDouble() - 0.5D) * 0.5D, this.random.nextDouble() * 0.2D,
                (this.random.nextDouble() - 0.5D) * 0.5D));
        level.playSound(null, blockPosition(),
                SoundEvents.WOODEN_DOOR_CLOSE,
                SoundSource.NEUTRAL, 0.9F, 1.5F);
        Noise.emit(level, this.position(), 14.0D, null);
    }

    private static final int POPPER_WIND = 60;

    /** Popper: armed by a nearby player, chirps faster while winding up, then goes
     *  off once — hurting, knocking back and flooring nearby players — and loses value. */
    private void tickPopper(ServerLevel level) {
        if (trapSprung) {
            return;
        }
        if (!trapArmed) {
            if (nearestPlayer(level, ARM_RANGE) == null) {
                return;
            }
            trapArmed = true;
            effectTimer = 0;
        }
        effectTimer++;
        // Chirps every 12 ticks for the first 29, then every 6, with pitch rising from 1.2 toward
        // 2.2. At tick 60 the last chirp plays and the popper goes off: 3 seconds after arming.
        int beat = effectTimer < 30 ? 12 : 6; // wind up slow, burst fast
        if (effectTimer % beat == 0) {
            level.playSound(null, blockPosition(),
                    SoundEvents.NOTE_BLOCK_BELL.value(),
                    SoundSource.NEUTRAL, 0.8F, 1.2F + effectTimer / 60.0F);
        }
        if (effectTimer < POPPER_WIND) {
            return;
        }
        trapSprung = true;
        level.playSound(null, blockPosition(),
                SoundEvents.FIREWORK_ROCKET_BLAST,
                SoundSource.NEUTRAL, 1.5F, 1.4F);
        Noise.emit(level, this.position(), 26.0D, null);
        for (Player caught : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(3.5D))) {
            if (caught.isSpectator()) {
                continue;
            }
            caught.hurtServer(level, level.damageSources().generic(), 4.0F);
            Vec3 away = caught.position().subtract(this.position()).normalize();
            caught.push(away.x, 0.5D, away.z);
            caught.hurtMarked = true;
            // Only server-side players can be floored; every non-spectator in range is hurt and
            // pushed regardless.
            if (caught instanceof ServerPlayer floored) {
                TumbleManager.forceDown(floored);
            }
        }
        damageValue(0.3F);
    }

    /** Cymbals: armed by a nearby player, then clashes on a rhythm until its claps
     *  run out. */
    private void tickCymbals(ServerLevel level) {
        if (clapsLeft <= 0) {
            return;
        }
        if (!trapArmed) {
            if (nearestPlayer(level, ARM_RANGE) == null) {
                return;
            }
            trapArmed = true;
            effectTimer = 0;
        }
        // One clap every 18 ticks. The 14 claps last 252 ticks after arming.
        if (++effectTimer % CYMBAL_INTERVAL != 0) {
            return;
        }
        clapsLeft--;
        level.playSound(null, blockPosition(),
                SoundEvents.NOTE_BLOCK_CHIME.value(),
                SoundSource.NEUTRAL, 1.4F, 1.9F);
        Noise.emit(level, this.position(), 22.0D, null);
        // The last clap adds a quieter, lower chime.
        if (clapsLeft == 0) {
            level.playSound(null, blockPosition(),
                    SoundEvents.NOTE_BLOCK_CHIME.value(),
                    SoundSource.NEUTRAL, 0.6F, 0.7F);
        }
    }

    /** Bursts a shattered potion prop: levitation floats nearby props and players,
     *  anything else sends the spider screen to nearby players. */
    private void burstPotion(ServerLevel level,
                             ValuableEffect effect) {
        if (effect == ValuableEffect.LEVITATION) {
            for (HeavyPropEntity prop : level.getEntitiesOfClass(
                    HeavyPropEntity.class, this.getBoundingBox().inflate(BURST_RANGE))) {
                // Floats every prop within 6 blocks for 200 ticks. The box includes this prop,
                // which is discarded straight after.
                prop.floatTicks = LEVITATION_TICKS;
            }
            for (Player caught : level.getEntitiesOfClass(
                    Player.class, this.getBoundingBox().inflate(BURST_RANGE))) {
                caught.addEffect(new MobEffectInstance(
                        MobEffects.LEVITATION, LEVITATION_TICKS));
            }
            level.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 0.5D, this.getZ(), 60, 1.2D, 1.2D, 1.2D, 0.02D);
            level.playSound(null, blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.NEUTRAL, 1.2F, 0.6F);
        } else {
            for (Player caught : level.getEntitiesOfClass(
                    Player.class, this.getBoundingBox().inflate(BURST_RANGE))) {
                if (caught instanceof ServerPlayer viewer) {
                    // Sent to every server player in range, spectators included.
                    Net.sendTo(viewer, new SpiderScreenPayload(SPIDER_TICKS));
                }
            }
            level.sendParticles(ParticleTypes.SMOKE,
                    this.getX(), this.getY() + 0.5D, this.getZ(), 40, 0.8D, 0.4D, 0.8D, 0.01D);
            level.playSound(null, blockPosition(),
                    SoundEvents.SPIDER_AMBIENT,
                    SoundSource.NEUTRAL, 1.2F, 1.4F);
        }
        Noise.emit(level, this.position(), 16.0D, null);
    }

    private static final String[] SWEET_NOTHINGS = {
            "you look incredible in that headlamp",
            "if we get out of here, dinner is on me",
            "I would carry your half of the quota any day",
            "has anyone ever told you you extract beautifully",
            "I keep dropping things when you walk past",
            "forget the safe, you are the treasure",
    };
    /** True while the prop is riding something (stowed). */
    private boolean stowed;

    private void gush(ServerLevel level) {
        // Find the player carrying this prop; address the nearest other player.
        ServerPlayer carrier = null;
        for (Player nearby : level.getEntitiesOfClass(
                Player.class, this.getBoundingBox().inflate(3.0D))) {
            if (nearby instanceof ServerPlayer holder
                    && CarryManager.isCarrying(holder, this)) {
                carrier = holder;
                break;
            }
        }
        if (carrier == null) {
            return;
        }
        String sweetheart = "the bottle";
        // Only other non-spectator players within 12 blocks of the carrier are named; otherwise
        // the line is addressed to "the bottle".
        double best = 12.0D * 12.0D;
        for (Player other : level.getEntitiesOfClass(
                Player.class, carrier.getBoundingBox().inflate(12.0D))) {
            if (other == carrier || other.isSpectator()) {
                continue;
            }
            double distance = other.distanceToSqr(carrier);
            if (distance < best) {
                best = distance;
                sweetheart = other.getName().getString();
            }
        }
        String line = SWEET_NOTHINGS[this.random.nextInt(SWEET_NOTHINGS.length)];
        // Goes to every player on the server as a chat line, not the action bar.
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal(
                        "<" + carrier.getName().getString() + "> "
                                + sweetheart + ", " + line)
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                false);
    }

    /** Whether the prop's effect is one of the traps (dormant while stowed). */
    private boolean isTrap() {
        HeavyItemComponent heavy = getItem().get(ModComponents.HEAVY);
        return heavy != null && switch (heavy.effect()) {
            case NOISEMAKER, SNARE, FAN, POPPER, CYMBALS -> true;
            default -> false;
        };
    }

    /**
     * Runs on every server branch of tick, so all countdowns advance while stowed, carried or
     * floating.
     */
    private void tickCountdowns() {
        if (floatTicks > 0) {
            floatTicks--;
        }
        if (impactCooldown > 0) {
            impactCooldown--;
        }
        if (cartLoadWindow > 0) {
            cartLoadWindow--;
        }
        // The synced flag is cleared only on the tick the countdown reaches 0.
        if (spotFlashTicks > 0 && --spotFlashTicks == 0) {
            this.entityData.set(DATA_SPOTTED, false);
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (this.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean isPickable() {
        // Can be targeted until removed.
        return !this.isRemoved();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Not destroyable by hit points.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Order matters: setItem resets the value to the item's listed amount, so the saved value
        // must be applied after it.
        input.read("Item", ItemStack.CODEC).ifPresent(this::setItem);
        input.getInt("Value").ifPresent(value -> this.entityData.set(DATA_VALUE, value));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // An empty item is not written. On load, setItem is then skipped and the item stays EMPTY.
        if (!getItem().isEmpty()) {
            output.store("Item", ItemStack.CODEC, getItem());
        }
        output.putInt("Value", currentValue());
    }
}
