package com.obralia.carry;

import com.obralia.entity.FacilityMonster;
import com.obralia.entity.GripWeight;
import com.obralia.player.PlayerUpgrades;
import com.obralia.player.Upgrade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Grabbed monsters: a player can grip a facility monster and carry it in front of them until they
 * fling it or it tears loose.
 *
 * <p>Each grip has a hold time taken from the monster's {@link com.obralia.entity.GripWeight}, halved for
 * every point of strength the player lacks. While held, the monster takes chip damage and, when held
 * close, swipes back with its own attack damage.
 */
public final class MonsterGrip {
	/**
	 * Within this distance the held monster swipes back; at a longer hold distance it never does.
	 */
	private static final double REACH = 1.6;
	private static final double FLING = 1.4;

	/** The held monster takes a chip of damage this often. */
	private static final int CRUSH_INTERVAL = 10;
	private static final float CRUSH_DAMAGE = 1.5f;
	/** The held monster gets to swipe back this often, with its own attack damage. */
	private static final int SWIPE_INTERVAL = 20;

	/**
	 * One grip per player, keyed by the player's UUID, so a second grab is refused until fling,
	 * release or tear-loose removes the entry.
	 */
	private static final Map<UUID, Grip> GRIPS = new HashMap<>();
	/** Players who are themselves being held by something. */
	private static final Set<UUID> HELD_PLAYERS = new HashSet<>();

	private MonsterGrip() {
	}

    public static boolean isGripping(ServerPlayer player) {
		return GRIPS.containsKey(player.getUUID());
	}

	/** True when {@code player}'s current grip is specifically on {@code monster}. */
	public static boolean isGripping(ServerPlayer player, FacilityMonster monster) {
		Grip g = GRIPS.get(player.getUUID());
		return g != null && monster.getUUID().equals(g.monsterId);
	}

	/** Lift {@code monster}. Returns false if the player is already carrying something or gripping one. */
	public static boolean grab(ServerPlayer player, FacilityMonster monster) {
		// Carrying a prop and gripping a monster are exclusive; either one blocks a new grab.
		if (monster.isRemoved() || player.isSpectator() || CarryManager.isCarrying(player) || isGripping(player))
			return false;
		// A monster another player already grips is theirs until that grip ends.
		for (Grip other : GRIPS.values())
			if (other.monsterId.equals(monster.getUUID()))
				return false;
		GripWeight weight = monster.gripWeight();
		// The grip slips sooner for every point of strength the player lacks; the swipe is unaffected.
		int strength = PlayerUpgrades.level(player, Upgrade.STRENGTH);
		int deficit = Math.max(0, weight.requiredStrength() - strength);
		// Hold time halves per missing strength point, never below 12 ticks: 200 holdTicks with a
		// deficit of 2 gives 50, and a deficit of 5 gives 6, raised to 12.
		int ticks = Math.max(12, weight.holdTicks() >> deficit);
		if (deficit > 0) {
			player.displayClientMessage(
					Component.translatable("message.repo.too_heavy_to_lift", weight.requiredStrength()), true);
		}
		GRIPS.put(player.getUUID(), new Grip(monster.getUUID(), ticks));
		// AI stays off for the whole grip; every exit path (fling, release, tear-loose,
		// freeMonster) turns it back on.
		monster.setNoAi(true);
		player.level().playSound(null, monster.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS,
				0.8f, 0.6f);
		return true;
	}

	/** Throw the held monster in the look direction. */
	public static void fling(ServerPlayer player) {
		Grip g = GRIPS.remove(player.getUUID());
		if (g == null)
			return;
		// The grip entry is already removed, so a monster missing from this level is simply left
		// as it is.
		if (player.level().getEntity(g.monsterId) instanceof FacilityMonster m) {
			m.setNoAi(false);
			m.markThrown();
			m.setDeltaMovement(player.getLookAngle().scale(FLING).add(0, 0.3, 0));
			player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
					SoundSource.PLAYERS, 1f, 0.7f);
		}
	}

	/** Quietly let go of a grip without flinging. */
	public static void release(ServerPlayer player) {
		Grip g = GRIPS.remove(player.getUUID());
		if (g != null && player.level().getEntity(g.monsterId) instanceof FacilityMonster m) {
			m.setNoAi(false);
		}
	}

	/** Advance every grip — call from the server tick. */
	public static void tick(MinecraftServer server) {
		// An explicit iterator lets finished grips be removed mid-loop without a
		// ConcurrentModificationException.
		var it = GRIPS.entrySet().iterator();
		while (it.hasNext()) {
			var entry = it.next();
			ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
			Grip grip = entry.getValue();
			if (player == null || !player.isAlive() || player.isSpectator()) {
				it.remove();
				// The player is gone, so their level is unknown; freeMonster searches every level.
				freeMonster(server, grip.monsterId);
				continue;
			}
			ServerLevel level = player.level();
			if (!(level.getEntity(grip.monsterId) instanceof FacilityMonster monster) || monster.isRemoved()
					|| !monster.isAlive()) {
				// A monster missing from the player's level may still live in another one, as after the
				// player changed dimension; freeMonster gives it back its AI wherever it is.
				it.remove();
				freeMonster(server, grip.monsterId);
				continue;
			}

			// Hold the monster in front of you at the shared carry distance, pulled back from any wall in
			// the way and kept from sinking below the ground underneath.
			double holdDist = CarryManager.holdDistance(player);
			Vec3 eye = player.getEyePosition();
			Vec3 look = player.getLookAngle();
			Vec3 target = eye.add(look.scale(holdDist));
			BlockHitResult hit = level.clip(new ClipContext(eye, target, ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE, player));
			if (hit.getType() != HitResult.Type.MISS) {
				Vec3 p = hit.getLocation();
				// Stop half the monster's width plus 0.1 short of the wall (width 0.6 gives 0.4);
				// if the wall is closer than that, hold at the eye.
				double inset = monster.getBbWidth() * 0.5 + 0.1;
				Vec3 fromHit = eye.subtract(p);
				double len = fromHit.length();
				target = len <= inset ? eye : p.add(fromHit.scale(inset / len));
			}
			// The target is the monster's centre, so its feet sit half its height lower; the floor
			// ray only raises them, and only within 4 blocks.
			double feetY = target.y - monster.getBbHeight() * 0.5;
			Vec3 deeper = new Vec3(target.x, target.y - 4, target.z);
			BlockHitResult floor = level.clip(new ClipContext(target, deeper, ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE, player));
			if (floor.getType() != HitResult.Type.MISS)
				feetY = Math.max(feetY, floor.getLocation().y);
			monster.snapTo(target.x, feetY, target.z, player.getYRot(), 0.0f);
			// Cleared each tick so the monster doesn't drift between snaps.
			monster.setDeltaMovement(Vec3.ZERO);
			// Counts from 0, so the first crush lands on tick 10 and the first swipe on tick 20.
			grip.ticks++;

			if (grip.ticks % CRUSH_INTERVAL == 0)
				monster.hurtServer(level, level.damageSources().playerAttack(player), CRUSH_DAMAGE);
			// Held within reach, it swipes back.
			if (holdDist <= REACH && grip.ticks % SWIPE_INTERVAL == 0)
				swipe(level, player, monster);

			if (grip.ticks >= grip.holdTicks) {
				// Removed through the iterator before tearLoose runs, so the monster is already
				// free when it is pushed away.
				it.remove();
				tearLoose(level, player, monster);
			}
		}
	}

	/** The held monster swipes back with its own attack damage. */
	private static void swipe(ServerLevel level, ServerPlayer player, FacilityMonster monster) {
		float damage = (float) monster.getAttributeValue(Attributes.ATTACK_DAMAGE);
		if (damage <= 0)
			return;
		player.hurtServer(level, level.damageSources().mobAttack(monster), damage);
		level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_WEAK, SoundSource.PLAYERS,
				0.9f, 1.3f);
	}

	private static void tearLoose(ServerLevel level, ServerPlayer player, FacilityMonster monster) {
		monster.setNoAi(false);
		monster.setTarget(player);
		Vec3 away = monster.position().subtract(player.position());
		// The 0.1 floor avoids dividing by zero when the monster is directly above the player; the
		// push is 0.4 horizontally and 0.25 up.
		double h = Math.max(0.1, away.horizontalDistance());
		monster.setDeltaMovement(away.x / h * 0.4, 0.25, away.z / h * 0.4);
		level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_KNOCKBACK,
				SoundSource.PLAYERS, 1f, 0.7f);
		player.displayClientMessage(Component.translatable("message.repo.grip_lost"), true);
	}

	/** Cleanup for when a player leaves or is unloaded. */
	public static void onDisconnect(ServerPlayer player) {
		// Only the player's own grip is dropped; the HELD_PLAYERS flag is left as it is.
		release(player);
    }

	public static boolean isHeldBySomething(ServerPlayer player) {
        return HELD_PLAYERS.contains(player.getUUID());
    }

	public static void setHeld(ServerPlayer player, boolean held) {
		if (held)
			HELD_PLAYERS.add(player.getUUID());
		else
			HELD_PLAYERS.remove(player.getUUID());
	}

	/** Clears the player's held flag. */
	public static void releaseHolders(ServerPlayer player) {
		HELD_PLAYERS.remove(player.getUUID());
	}

	private static void freeMonster(MinecraftServer server, UUID id) {
		// Restores AI in the first level that has the monster, then stops.
		for (ServerLevel lvl : server.getAllLevels())
			if (lvl.getEntity(id) instanceof FacilityMonster m) {
				m.setNoAi(false);
				return;
			}
	}

	private static final class Grip {
		private final UUID monsterId;
        private final int holdTicks;
        /**
         * Starts at 0; the grip ends once it reaches holdTicks.
         */
        private int ticks;

		private Grip(UUID monsterId, int holdTicks) {
			this.monsterId = monsterId;
            this.holdTicks = holdTicks;
		}
	}

}
