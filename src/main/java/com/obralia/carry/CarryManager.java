package com.obralia.carry;

import com.obralia.RepoMod;
import com.obralia.content.HeavyPropEntity;
import com.obralia.content.HeavySize;
import com.obralia.net.CarrySyncPayload;
import com.obralia.net.Net;
import com.obralia.physics.NarrowPassageChecker;
import com.obralia.player.PlayerUpgrades;
import com.obralia.player.TumbleManager;
import com.obralia.player.Upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side authority for grabbing, holding and throwing {@link HeavyPropEntity}s, and for how
 * fast the carriers walk while they hold one.
 *
 * <p>The loop, per tick and per carried prop:
 * <ol>
 *   <li>grab requests add the caller to the prop's group and mark the prop as carried;</li>
 *   <li>every carrier gets a movement speed penalty that shrinks as more players share the load;</li>
 *   <li>the prop is eased toward the average point in front of its carriers' eyes;</li>
 *   <li>that move is swept through the world, and a blocked prop pulls its carriers back;</li>
 *   <li>carriers and speed are synced to tracking clients when they change.</li>
 * </ol>
 *
 * <p>State is keyed by the prop's UUID and keeps no entity reference.
 */
public final class CarryManager {
	/**
	 * Also fixes the divisor in speedPenalty.
	 */
	public static final int MAX_CARRIERS = 4;

	/** How close a player has to be to grab a prop by default. Range upgrades stretch it. */
	private static final double GRAB_RADIUS_BASE = 4.5;
	private static final double RELEASE_RADIUS = 8.0;

	/** How far in front of the eyes the prop rides, and the limits the player can scroll it within. */
	private static final double HOLD_DEFAULT = 1.6;
	private static final double HOLD_MIN = 1.0;
	private static final double HOLD_MAX_BASE = 2.4;
	private static final double HOLD_PER_RANGE_LEVEL = 0.6;

	/**
	 * Fraction of the remaining separation the prop closes each tick toward its target. 0.3 is an
	 * ease rather than a snap, which reads as weight; a snap would read as teleport.
	 */
	private static final double SPRING = 0.3;

	/** Hard ceiling on how far the prop may be pulled in a single tick, scaled by beam power. */
	private static final double MAX_STEP = 0.55;
	/** What the upward pull is scaled by on a prop that is not liftable. */
	private static final double WHEELED_LIFT_POWER = 0.22;

	/** Horizontal distance a carrier may stray from a blocked prop before being pulled back. */
	private static final double LEASH_SLACK = 1.6;
	/** Tug per block beyond the slack. */
	private static final double PULL_STRENGTH = 0.35;
	/** Never tug harder than this in a single tick. */
	private static final double MAX_PULL = 0.4;

	private static final int WARN_INTERVAL = 20;

	/**
	 * A single id means one slowdown per player, replaced rather than stacked.
	 */
	private static final Identifier SLOWDOWN_ID = RepoMod.id("carrying");

	/**
	 * Kept in step: a player maps to a prop in PLAYER_TO_PROP exactly when they are in that prop's
	 * group's carriers.
	 */
	private static final Map<UUID, CarryGroup> GROUPS = new HashMap<>();
	private static final Map<UUID, UUID> PLAYER_TO_PROP = new HashMap<>();
	private static final Map<UUID, Double> HOLD_DISTANCE = new HashMap<>();

	private CarryManager() {}

	/** Try to start carrying. Returns true if the player is now carrying this prop. */
	public static boolean tryGrab(ServerPlayer player, HeavyPropEntity prop) {
		if (prop.isRemoved() || player.isSpectator()) return false;
		if (MonsterGrip.isGripping(player)) return false;

		// Range level 2 gives 4.5 + 1.2 = 5.7, compared squared as 32.49 against distanceToSqr.
		double maxSqr = grabRadius(player);
		maxSqr *= maxSqr;
		if (player.distanceToSqr(prop) > maxSqr) {
			player.displayClientMessage(Component.translatable("message.repo.too_far"), true);
			return false;
		}

		// A prop riding something is dismounted before anyone latches on.
		if (prop.isPassenger()) {
			prop.stopRiding();
			prop.refreshDimensions();
		}

		// Already carrying this one: nothing to do.
		UUID current = PLAYER_TO_PROP.get(player.getUUID());
		if (current != null) {
			// Returns true without adding the player twice.
			if (current.equals(prop.getUUID())) return true;
			// Grabbing a different prop releases the old one. You cannot hold two at once.
			release(player);
		}

		CarryGroup group = GROUPS.computeIfAbsent(prop.getUUID(), id -> new CarryGroup(id, prop.level().dimension()));
		// A full group refuses the grab; any prop held before has already been released above.
		if (group.carriers.size() >= MAX_CARRIERS) return false;

		prop.consumeCartLoad();
		group.carriers.add(player.getUUID());
		PLAYER_TO_PROP.put(player.getUUID(), prop.getUUID());
		prop.setCarried(true);
		return true;
	}

	/** Throw whatever the player is carrying, if anything. */
	public static void throwProp(ServerPlayer player) {
		UUID propId = PLAYER_TO_PROP.get(player.getUUID());
		if (propId == null) return;
		CarryGroup group = GROUPS.get(propId);
		if (group == null) return;
		ServerLevel level = player.level();
		if (!(level.getEntity(propId) instanceof HeavyPropEntity prop)) return;

		// Released first so isCarried below reflects only the remaining carriers. If this was the
		// last one, release has already disbanded the group, and only the throw velocity is added
		// here.
		release(player);

		// Other carriers still hold it: only this player lets go.
		if (isCarried(prop)) return;

		Vec3 look = player.getLookAngle();
		// Look direction at 1.1 plus 0.25 upward.
		Vec3 velocity = look.scale(1.1).add(0.0, 0.25, 0.0);
		prop.setCarried(false);
		prop.markThrownForCart();
		prop.setDeltaMovement(velocity);
		level.playSound(null, prop.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.8f, 0.8f);
	}

	/** Spin a held prop 15 degrees in the scroll direction. */
	public static void rotateHeld(ServerPlayer player, int direction) {
		HeavyPropEntity prop = heldProp(player);
		if (prop == null) return;
		// The sign of direction picks the way of the spin.
		prop.setYRot(prop.getYRot() + direction * 15f);
	}

	/** How far in front of the eyes the player is carrying. */
	public static double holdDistance(ServerPlayer player) {
		return HOLD_DISTANCE.getOrDefault(player.getUUID(), HOLD_DEFAULT);
	}

	/**
	 * Move the hold distance in or out within the limits the range upgrade allows.
	 * No-op for a player holding nothing.
	 */
	public static void adjustHoldDistance(ServerPlayer player, int direction) {
		// A player in a monster grip may adjust the distance too.
		if (!isCarrying(player) && !MonsterGrip.isGripping(player)) return;
		double max = HOLD_MAX_BASE
				+ PlayerUpgrades.level(player, Upgrade.RANGE) * HOLD_PER_RANGE_LEVEL;
		double current = holdDistance(player);
		// Steps of 0.25; range level 2 allows up to 2.4 + 1.2 = 3.6. The value stays in
		// HOLD_DISTANCE after release, so the next grab starts from it.
		HOLD_DISTANCE.put(player.getUUID(), Math.clamp(current + direction * 0.25, HOLD_MIN, max));
	}

	public static void release(ServerPlayer player) {
		UUID propId = PLAYER_TO_PROP.remove(player.getUUID());
		// Cleared even when nothing was held, so calling release is always harmless.
		clearSpeedPenalty(player);
		if (propId == null) return;
		CarryGroup group = GROUPS.get(propId);
		if (group == null) return;
		group.carriers.remove(player.getUUID());
		// The last carrier out ends the group and frees the prop.
		if (group.carriers.isEmpty()) disband(player.level().getServer(), group);
	}

	/** Release every carrier of a prop — its entity is about to go away. */
	public static void releaseAll(HeavyPropEntity prop) {
		// Taken out of GROUPS first so no later tick touches the prop that is going away.
		CarryGroup group = GROUPS.remove(prop.getUUID());
		if (group == null) return;
		forgetCarriers(prop.level().getServer(), group);
	}

	public static boolean isCarried(HeavyPropEntity prop) {
		CarryGroup group = GROUPS.get(prop.getUUID());
		return group != null && !group.carriers.isEmpty();
	}

	public static boolean isCarrying(ServerPlayer player) {
		return PLAYER_TO_PROP.containsKey(player.getUUID());
	}

	/** Players currently being carried by another player. */
	private static final Set<UUID> CARRIED_PLAYERS = new HashSet<>();

	public static boolean isHeldAsProp(ServerPlayer player) {
		return CARRIED_PLAYERS.contains(player.getUUID());
	}

	public static void setHeldAsProp(ServerPlayer player, boolean held) {
		if (held) CARRIED_PLAYERS.add(player.getUUID());
		else CARRIED_PLAYERS.remove(player.getUUID());
	}

	// === Carrying a downed player ===
	// The carrier holds the downed ally in front of them and slowly gives up health to heal them.

	/** carrier UUID → the downed ally being carried. */
	private static final Map<UUID, UUID> PLAYER_CARGO = new HashMap<>();

	/** Ticks between one transfusion and the next. */
	private static final int TRANSFUSION_INTERVAL = 20;

	/** Health taken from the carrier and given to the cargo per transfusion. */
	private static final float TRANSFUSION_AMOUNT = 1.0f;

	public static void toggleCarryPlayer(ServerPlayer carrier, ServerPlayer downed) {
		UUID already = PLAYER_CARGO.get(carrier.getUUID());
		if (downed.getUUID().equals(already)) {
			PLAYER_CARGO.remove(carrier.getUUID());
			setHeldAsProp(downed, false);
			// Let go the way a prop lets go: tossed the way the carrier is looking.
			Vec3 toss = carrier.getLookAngle().scale(0.9).add(0.0, 0.35, 0.0);
			downed.setDeltaMovement(toss);
			downed.hurtMarked = true;
			return;
		}
		// A carrier holding a prop or another player cannot pick someone up.
		if (isCarrying(carrier) || PLAYER_CARGO.containsKey(carrier.getUUID())) return;
		PLAYER_CARGO.put(carrier.getUUID(), downed.getUUID());
		setHeldAsProp(downed, true);
	}

	/** Pulls each carried player in front of their carrier; drops pairs that are no longer valid. */
	private static void tickCarriedPlayers(MinecraftServer server) {
		Iterator<Map.Entry<UUID, UUID>> it = PLAYER_CARGO.entrySet().iterator();
		while (it.hasNext()) {
			var entry = it.next();
			ServerPlayer carrier = server.getPlayerList().getPlayer(entry.getKey());
			ServerPlayer cargo = server.getPlayerList().getPlayer(entry.getValue());
			if (carrier == null || cargo == null || !carrier.isAlive() || !cargo.isAlive()
					|| !TumbleManager.isDowned(cargo)) {
				CARRIED_PLAYERS.remove(entry.getValue());
				it.remove();
				continue;
			}
			Vec3 hand = carrier.getEyePosition().add(carrier.getLookAngle().scale(1.4));
			// Closes 35% of the gap to a point 1.4 ahead of the carrier's eyes each tick.
			cargo.setDeltaMovement(hand.subtract(cargo.position()).scale(PULL_STRENGTH));
			cargo.hurtMarked = true;
			transfuse(carrier, cargo);
		}
	}

	/** Moves health from carrier to cargo, unless the carrier is low or the cargo is full. */
	private static void transfuse(ServerPlayer carrier, ServerPlayer cargo) {
		// Timed by the carrier's own tickCount, one transfer every 20 ticks.
		if (carrier.tickCount % TRANSFUSION_INTERVAL != 0) return;
		// Stops while the carrier has 2 health or less, so carrying never drains them below that.
		if (carrier.getHealth() <= 2.0f || cargo.getHealth() >= cargo.getMaxHealth()) return;
		if (!(carrier.level() instanceof ServerLevel level)) return;
		carrier.hurtServer(level, level.damageSources().generic(), TRANSFUSION_AMOUNT);
		cargo.heal(TRANSFUSION_AMOUNT);
		level.sendParticles(ParticleTypes.HEART,
				cargo.getX(), cargo.getY() + 1.0, cargo.getZ(), 1, 0.2, 0.2, 0.2, 0.0);
	}

	/** What the player has grabbed, if anything. */
	public static HeavyPropEntity heldProp(ServerPlayer player) {
		UUID propId = PLAYER_TO_PROP.get(player.getUUID());
		if (propId == null) return null;
		return player.level() instanceof ServerLevel level
				&& level.getEntity(propId) instanceof HeavyPropEntity prop
				? prop : null;
	}

	public static boolean isCarrying(ServerPlayer player, HeavyPropEntity prop) {
		return prop.getUUID().equals(PLAYER_TO_PROP.get(player.getUUID()));
	}

	public static int carrierCount(HeavyPropEntity prop) {
		CarryGroup group = GROUPS.get(prop.getUUID());
		return group == null ? 0 : group.carriers.size();
	}

	public static void onDisconnect(ServerPlayer player) {
		release(player);
	}

	public static void tick(MinecraftServer server) {
		tickCarriedPlayers(server);
		Iterator<CarryGroup> it = GROUPS.values().iterator();
		while (it.hasNext()) {
			CarryGroup group = it.next();
			// tickGroup signals removal by returning false, and only this iterator removes from
			// GROUPS during the loop; removing through the map here would throw
			// ConcurrentModificationException.
			if (!tickGroup(server, group)) it.remove();
		}
	}

	/** Returns false when the group is finished and should be dropped. */
	private static boolean tickGroup(MinecraftServer server, CarryGroup group) {
		ServerLevel level = server.getLevel(group.dimension);
		if (level == null) {
			forgetCarriers(server, group);
			return false;
		}
		// getEntity finds only loaded entities, so a prop that unloads ends the group.
		if (level.getEntity(group.propId) instanceof HeavyPropEntity prop && !prop.isRemoved()) {
			List<ServerPlayer> carriers = resolveCarriers(server, group, prop);
			if (carriers.isEmpty()) {
				prop.setCarried(false);
				// An empty list with speed 1.0 tells tracking clients nobody carries it any more.
				broadcast(prop, List.of(), 1.0f);
				return false;
			}
			double penalty = speedPenalty(prop, carriers.size());
			// A large prop carried alone is always at least this slow.
			if (prop.getSize() == HeavySize.LARGE && carriers.size() == 1) {
				// min keeps the more negative value.
				penalty = Math.min(penalty, -0.85);
			}
			for (ServerPlayer carrier : carriers) {
				// The modifier uses ADD_MULTIPLIED_TOTAL, so -0.4 scaled by a strength factor of
				// 0.6 gives -0.24, i.e. 76% of normal speed.
				applySpeedPenalty(carrier, penalty * strengthFactor(carrier));
			}
			moveProp(level, prop, carriers, group);
			// This is the group factor before each carrier's strength scaling, so clients get 1 +
			// penalty, e.g. 0.6 for -0.4.
			syncIfChanged(prop, group, carriers, (float) (1.0 + penalty));
			return true;
		}
		forgetCarriers(server, group);
		return false;
	}

	/** Carriers still able to hold the prop; the rest are dropped from the group. */
	private static List<ServerPlayer> resolveCarriers(MinecraftServer server, CarryGroup group, HeavyPropEntity prop) {
		List<ServerPlayer> alive = new ArrayList<>(group.carriers.size());
		Iterator<UUID> it = group.carriers.iterator();
		while (it.hasNext()) {
			UUID id = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(id);
			// Squared check against 8 blocks, i.e. 64; failing carriers lose their mapping and
			// slowdown.
			boolean valid = player != null && !player.isRemoved() && player.isAlive() && !player.isSpectator()
					&& player.level() == prop.level()
					&& player.distanceToSqr(prop) <= RELEASE_RADIUS * RELEASE_RADIUS;
			if (valid) {
				alive.add(player);
				continue;
			}
			it.remove();
			PLAYER_TO_PROP.remove(id);
			if (player != null) clearSpeedPenalty(player);
		}
		return alive;
	}

	private static double grabRadius(ServerPlayer player) {
		return GRAB_RADIUS_BASE + PlayerUpgrades.level(player, Upgrade.RANGE) * HOLD_PER_RANGE_LEVEL;
	}

	/** Each strength level eases the carrier's slowdown by a fifth. */
	private static double strengthFactor(ServerPlayer player) {
		int strength = PlayerUpgrades.level(player, Upgrade.STRENGTH);
		// Level 2 gives 0.6; level 5 and above gives 0, no slowdown.
		return Math.max(0.0, 1.0 - strength * 0.2);
	}

	/** Pull multiplier from the strongest carrier's strength level. */
	private static double beamPower(List<ServerPlayer> carriers) {
		int best = 0;
		for (ServerPlayer carrier : carriers) {
			best = Math.max(best, PlayerUpgrades.level(carrier, Upgrade.STRENGTH));
		}
		// Only the strongest carrier counts: levels 0 and 2 together give 1.3.
		return 1.0 + best * 0.15;
	}

	/** The prop's solo penalty, shrinking linearly to zero at the full carrier count. */
	private static double speedPenalty(HeavyPropEntity prop, int carrierCount) {
		// Zero carriers count as one.
		int effective = Math.clamp(carrierCount, 1, MAX_CARRIERS);
		// share is 1, 2/3, 1/3 and 0 for one to four carriers; a solo penalty of -0.6 with two
		// carriers gives -0.4. The divisor 3 is MAX_CARRIERS - 1, so it must change with
		// MAX_CARRIERS.
		double share = (MAX_CARRIERS - effective) / 3.0;
		return prop.soloSpeedPenalty() * share;
	}

	private static void moveProp(ServerLevel level, HeavyPropEntity prop, List<ServerPlayer> carriers, CarryGroup group) {
		Vec3 target = targetPosition(carriers, prop);
		// A prop that cannot be lifted stays between the ground and its maximum lift.
		if (!prop.liftable()) {
			double floor = prop.groundY();
			target = new Vec3(target.x, Math.clamp(target.y, floor, floor + prop.maxLift()), target.z);
		}
		Vec3 desired = target.subtract(prop.position());
		double power = beamPower(carriers);
		// With one strength level 2 carrier, power is 1.3: a 3 block gap gives a 1.17 pull, capped
		// below at 0.715.
		Vec3 pull = desired.scale(SPRING * power);
		double maxStep = MAX_STEP * power;
		if (pull.length() > maxStep) pull = pull.normalize().scale(maxStep);
		// Applied after the cap, so a non-liftable prop rises at most 22% of its capped step per
		// tick.
		if (!prop.liftable() && pull.y > 0.0) {
			pull = new Vec3(pull.x, pull.y * WHEELED_LIFT_POWER, pull.z);
		}
		// Keeping 45% of the old velocity damps the motion instead of replacing it.
		prop.setDeltaMovement(prop.getDeltaMovement().scale(0.45).add(pull));

		// A lag under 1.5 blocks is treated as ordinary easing, so only a prop well behind its
		// target is swept and can be called blocked.
		if (desired.length() < 1.5) return;
		NarrowPassageChecker.Result result = NarrowPassageChecker.sweep(level, prop.getBoundingBox(), desired);
		if (!result.blocked()) return;
		for (ServerPlayer carrier : carriers) restrain(carrier, prop.position());
		if (result.tooNarrow() && level.getGameTime() - group.lastWarnTick >= WARN_INTERVAL) {
			group.lastWarnTick = level.getGameTime();
			warnTooNarrow(level, prop, carriers, desired);
		}
	}

	/** Average of the points each carrier holds the prop at, kept between their feet and eyes. */
	private static Vec3 targetPosition(List<ServerPlayer> carriers, HeavyPropEntity prop) {
		double x = 0.0;
		double y = 0.0;
		double z = 0.0;
		for (ServerPlayer carrier : carriers) {
			double distance = holdDistance(carrier) + prop.holdOffset();
			Vec3 anchor = carrier.getEyePosition().add(carrier.getLookAngle().scale(distance));
			x += anchor.x;
			// Keeps the hold point between 0.2 above the feet and 0.5 above the eyes however far
			// the carrier looks up or down.
			y += Math.clamp(anchor.y, carrier.getY() + 0.2, carrier.getEyeY() + 0.5);
			z += anchor.z;
		}
		// Never zero here: tickGroup returns before moving the prop when no carriers remain.
		int count = carriers.size();
		return new Vec3(x / count, y / count, z / count);
	}

	private static float averageYaw(List<ServerPlayer> carriers) {
		double x = 0.0;
		double z = 0.0;
		for (ServerPlayer carrier : carriers) {
			Vec3 forward = Vec3.directionFromRotation(0.0f, carrier.getYRot());
			x += forward.x;
			z += forward.z;
		}
		return (float) Math.toDegrees(Math.atan2(-x, z));
	}

	/** Pulls a carrier back toward the prop once they are further than the slack from it. */
	private static void restrain(ServerPlayer player, Vec3 propPos) {
		Vec3 toProp = propPos.subtract(player.position());
		double distance = Math.sqrt(toProp.x * toProp.x + toProp.z * toProp.z);
		if (distance <= LEASH_SLACK || distance < 0.0001) return;
		// At 2.6 blocks the tug is 1.0 * 0.35 = 0.35; at 3 blocks 0.49 is capped to 0.4. Only
		// horizontal distance counts.
		double strength = Math.min((distance - LEASH_SLACK) * PULL_STRENGTH, MAX_PULL);
		Vec3 pull = new Vec3(toProp.x / distance, 0.0, toProp.z / distance).scale(strength);
		// hurtMarked sends the new velocity to the client, which otherwise controls its own
		// player's motion.
		player.setDeltaMovement(player.getDeltaMovement().add(pull));
		player.hurtMarked = true;
	}

	private static void warnTooNarrow(ServerLevel level, HeavyPropEntity prop, List<ServerPlayer> carriers,
			Vec3 desired) {
		double gap = NarrowPassageChecker.measureGapWidth(level, prop.getBoundingBox(), desired);
		Component message = Component.translatable("message.repo.too_large",
				String.format("%.1f", prop.getSize().width()),
				String.format("%.1f", gap));
		for (ServerPlayer carrier : carriers) carrier.displayClientMessage(message, true);
	}

	/** Sends the carrier list and speed only when they differ from what was last sent. */
	private static void syncIfChanged(HeavyPropEntity prop, CarryGroup group, List<ServerPlayer> carriers,
			float speedFactor) {
		List<Integer> ids = new ArrayList<>(carriers.size());
		for (ServerPlayer carrier : carriers) ids.add(carrier.getId());
		// Carriers are compared in order by entity id; speed within 0.001 counts as unchanged.
		if (ids.equals(group.syncedCarriers) && Math.abs(speedFactor - group.syncedSpeed) < 0.001f) return;
		group.syncedCarriers = ids;
		group.syncedSpeed = speedFactor;
		broadcast(prop, ids, speedFactor);
	}

	private static void broadcast(HeavyPropEntity prop, List<Integer> carrierIds, float speedFactor) {
		Net.sendToTracking(prop, new CarrySyncPayload(prop.getId(), carrierIds, speedFactor));
	}

	private static void forgetCarriers(MinecraftServer server, CarryGroup group) {
		for (UUID id : group.carriers) {
			PLAYER_TO_PROP.remove(id);
			ServerPlayer player = server.getPlayerList().getPlayer(id);
			if (player != null) clearSpeedPenalty(player);
		}
		group.carriers.clear();
	}

	private static void disband(MinecraftServer server, CarryGroup group) {
		forgetCarriers(server, group);
		GROUPS.remove(group.propId);
		ServerLevel level = server.getLevel(group.dimension);
		if (level != null && level.getEntity(group.propId) instanceof HeavyPropEntity prop) {
			prop.setCarried(false);
			prop.markThrownForCart();
			broadcast(prop, List.of(), 1.0f);
		}
	}

	private static void applySpeedPenalty(ServerPlayer player, double penalty) {
		AttributeInstance attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
		if (attribute == null) return;
		AttributeModifier existing = attribute.getModifier(SLOWDOWN_ID);
		if (existing != null) {
			// Unchanged penalties are left alone, so the modifier is not removed and re-added
			// every tick.
			if (Math.abs(existing.amount() - penalty) < 0.0001) return;
			attribute.removeModifier(SLOWDOWN_ID);
		}
		// A zero penalty, as with four carriers, leaves no modifier at all.
		if (penalty != 0.0) {
			attribute.addTransientModifier(new AttributeModifier(SLOWDOWN_ID, penalty,
					AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		}
	}

	private static void clearSpeedPenalty(ServerPlayer player) {
		AttributeInstance attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
		if (attribute != null) attribute.removeModifier(SLOWDOWN_ID);
	}

	private static final class CarryGroup {
		private final UUID propId;
		private final ResourceKey<Level> dimension;
		private final List<UUID> carriers = new ArrayList<>(MAX_CARRIERS);
		/** What was last synced, so it is only resent when it has actually changed. */
		private List<Integer> syncedCarriers = List.of();
		private float syncedSpeed = 1f;
		private long lastWarnTick = -WARN_INTERVAL;

		private CarryGroup(UUID propId, ResourceKey<Level> dimension) {
			this.propId = propId;
			this.dimension = dimension;
		}
	}
}
