package com.obralia.client;

import com.obralia.content.HeavyPropEntity;
import com.obralia.content.ModItems;
import com.obralia.entity.FacilityMonster;
import com.obralia.net.CarrySyncPayload;
import com.obralia.net.ClientNet;
import com.obralia.net.FlashlightPayload;
import com.obralia.net.GrabPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side carry state: which entities are carrying a prop, what this client is grabbing, the
 * flashlight on/off state and the value tag of the looked-at prop.
 */
public final class ClientCarryState {
	/** Entity ids of everything currently carrying a prop, kept in sync by {@link CarrySyncPayload}. */
	private static final Set<Integer> CARRIERS = new HashSet<>();
	/** Carrier ids per prop id. */
	private static final Map<Integer, List<Integer>> PROP_CARRIERS = new HashMap<>();

	/** The prop THIS client is grabbing, so we only ever release what we actually hold. -1 = none. */
	private static int grabbedPropId = -1;
	/** Reach for grabbing a monster. */
	private static final double GRIP_REACH = 3.0;

	/** The flashlight state we last reported to the server. */
	private static boolean torchOn;
	private static final double BEAM_REACH = 4.5;

	private ClientCarryState() {
	}

	public static boolean isCarrying(int entityId) {
		return CARRIERS.contains(entityId);
	}

	/** The carried prop that a given entity is holding, or null if none. */
	public static HeavyPropEntity propOf(int carrierId) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return null;
		for (var entry : PROP_CARRIERS.entrySet()) {
			// Returns the first match in hash order; a carrier listed under several props gets any
			// one of them.
			if (entry.getValue().contains(carrierId) && mc.level.getEntity(entry.getKey()) instanceof HeavyPropEntity prop) {
				return prop;
			}
		}
		return null;
	}

	public static boolean isSelfCarrying() {
		Minecraft mc = Minecraft.getInstance();
		return mc.player != null && CARRIERS.contains(mc.player.getId());
	}

	public static void reset() {
		CARRIERS.clear();
		PROP_CARRIERS.clear();
		grabbedPropId = -1;
		torchOn = false;
	}

	public static void accept(CarrySyncPayload payload) {
		// Replaces the prop's whole carrier list: old carriers are dropped first, and an empty
		// list leaves no entry at all.
		List<Integer> old = PROP_CARRIERS.remove(payload.propId());
		if (old != null)
			CARRIERS.removeAll(old);
		if (!payload.carrierIds().isEmpty()) {
			PROP_CARRIERS.put(payload.propId(), payload.carrierIds());
			CARRIERS.addAll(payload.carrierIds());
		}
	}

	/** Cancel the left-click melee swing while we are grabbing or hovering a prop — left click is the grip. */
	public static boolean suppressAttack() {
		Minecraft mc = Minecraft.getInstance();
		// Items that claim left click never grab.
		if (mc.player != null && ModItems.claimsLeftClick(mc.player.getMainHandItem()))
			return false;
		// While a grab is active, the melee swing stays cancelled even when the prop is no longer
		// under the crosshair.
		if (grabbedPropId != -1)
			return true;
		return mc.player != null && lookedAtProp(mc) != null;
	}

	/** Start/stop the grab on the grab key or held attack. */
	public static void tick(Minecraft mc) {
		if (mc.player == null || mc.level == null) {
			// Without a player or level, all ids are cleared so none carry over into the next
			// world.
			reset();
			return;
		}
		// Attack only grabs when the held item doesn't claim left click; the grab key always does.
		boolean claimsLeftClick = ModItems.claimsLeftClick(mc.player.getMainHandItem());
		boolean holdingKey = ModKeys.GRAB.isDown()
				|| (mc.screen == null && !claimsLeftClick && mc.options.keyAttack.isDown());
		// A grab is sent once when nothing is held; if nothing is targeted, it is retried every
		// tick while the key is held.
		if (holdingKey && grabbedPropId == -1) {
			HeavyPropEntity prop = lookedAtProp(mc);
			if (prop != null) {
				grabbedPropId = prop.getId();
				ClientNet.sendToServer(new GrabPayload(grabbedPropId, true));
			} else {
				// Facility monsters can be grabbed the same way.
				Entity pest = lookedAtMonster(mc);
				if (pest != null) {
					// A monster's entity id also goes in grabbedPropId, so the release payload
					// below carries it the same way.
					grabbedPropId = pest.getId();
					ClientNet.sendToServer(new GrabPayload(grabbedPropId, true));
				}
			}
		} else if (!holdingKey && grabbedPropId != -1) {
			// Release is sent once, on the first tick the key is up.
			ClientNet.sendToServer(new GrabPayload(grabbedPropId, false));
			grabbedPropId = -1;
		}
		tickTorch(mc);
		tickPriceTag(mc);
	}

	/** The facility monster we're looking at, if it can be grabbed — empty hand only. */
	private static Entity lookedAtMonster(Minecraft mc) {
		if (mc.player == null || mc.level == null)
			return null;
		if (!mc.player.getMainHandItem().isEmpty())
			return null;
		Vec3 eye = mc.player.getEyePosition();
		Vec3 end = eye.add(mc.player.getViewVector(1.0f).scale(GRIP_REACH));
		BlockHitResult block = mc.level.clip(new ClipContext(eye,
				end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
				mc.player));
		// Ending the ray at the first block keeps monsters behind walls out of reach.
		if (block.getType() != HitResult.Type.MISS)
			end = block.getLocation();
		EntityHitResult hit = ProjectileUtil
				.getEntityHitResult(mc.player, eye, end,
						mc.player.getBoundingBox().expandTowards(end.subtract(eye)).inflate(0.5),
						e -> e instanceof FacilityMonster && e.isPickable(), GRIP_REACH * GRIP_REACH);
		return hit == null ? null : hit.getEntity();
	}

	/** Reports to the server whether the flashlight is on: it is on with no screen open and while not sneaking. */
	private static void tickTorch(Minecraft mc) {
		boolean want = mc.player != null && mc.screen == null && !mc.player.isShiftKeyDown();
		// A payload goes out only on change; torchOn starts false, so nothing is sent until the
		// light is first wanted on.
		if (want != torchOn) {
			torchOn = want;
			ClientNet.sendToServer(new FlashlightPayload(want));
		}
	}

	/** Shows the value of the looked-at prop on the action bar while nothing is grabbed. */
	private static void tickPriceTag(Minecraft mc) {
		// No price tag while something is grabbed.
		if (mc.player == null || grabbedPropId != -1)
			return;
		HeavyPropEntity prop = lookedAtProp(mc);
		// Only props with a positive value get a tag.
		if (prop != null && prop.currentValue() > 0) {
			mc.player.displayClientMessage(Component.literal("$" + prop.currentValue())
					.withStyle(ChatFormatting.GREEN), true);
		}
	}

	private static HeavyPropEntity lookedAtProp(Minecraft mc) {
		if (mc.player == null || mc.level == null)
			return null;
		// Prefer the vanilla crosshair hit.
		HitResult hr = mc.hitResult;
		if (hr instanceof EntityHitResult ehr && ehr.getEntity() instanceof HeavyPropEntity hit)
			return preferVehicle(mc, hit);
		// Fallback: a longer look ray with a wider ray-to-box test.
		Vec3 eye = mc.player.getEyePosition();
		// The fallback ray reaches 4.5 blocks with a box inflated by 1.0, looser than the monster
		// test; its squared limit is 20.25.
		Vec3 end = eye.add(mc.player.getViewVector(1.0f).scale(BEAM_REACH));
		BlockHitResult block = mc.level.clip(new ClipContext(eye, end,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, mc.player));
		if (block.getType() != HitResult.Type.MISS)
			end = block.getLocation();
		EntityHitResult hit = ProjectileUtil.getEntityHitResult(mc.player, eye, end,
				mc.player.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1.0),
				e -> e instanceof HeavyPropEntity && e.isPickable(), BEAM_REACH * BEAM_REACH);
		return hit != null && hit.getEntity() instanceof HeavyPropEntity prop ? preferVehicle(mc, prop) : null;
	}

	/** A prop riding another prop resolves to the one below it; sneaking picks the exact prop. */
	private static HeavyPropEntity preferVehicle(Minecraft mc,
			HeavyPropEntity prop) {
        if (mc.player != null && mc.player.isShiftKeyDown())
			return prop;
		// Only one step down: a prop under a prop under a prop resolves to the middle one.
		return prop.getVehicle() instanceof HeavyPropEntity base ? base : prop;
	}
}
