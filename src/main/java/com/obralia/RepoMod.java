package com.obralia;

import com.obralia.carry.CarryManager;
import com.obralia.carry.MonsterGrip;
import com.obralia.client.RepoClient;
import com.obralia.content.HeavyPropEntity;
import com.obralia.content.ModComponents;
import com.obralia.content.ModEntities;
import com.obralia.content.ModItems;
import com.obralia.content.ModSounds;
import com.obralia.entity.FacilityMonster;
import com.obralia.entity.ModMonsters;
import com.obralia.game.DisposalArena;
import com.obralia.game.RepoCommand;
import com.obralia.game.RunManager;
import com.obralia.game.Welcome;
import com.obralia.level.RoomTemplates;
import com.obralia.net.ModNetworking;
import com.obralia.player.EyeStyles;
import com.obralia.player.Flashlight;
import com.obralia.player.PlayerNoise;
import com.obralia.player.StaminaManager;
import com.obralia.player.Stance;
import com.obralia.player.TumbleManager;
import com.obralia.voice.VoiceLevels;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(RepoMod.MOD_ID)
public class RepoMod {

	public static final String MOD_ID = "repo";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final int HOTBAR_SLOTS = 3;

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	// The mod's version string, or "?" when it can't be found.
	public static String version() {
		return ModList.get().getModContainerById(MOD_ID)
			.map(c -> c.getModInfo().getVersion().toString())
			.orElse("?");
	}

	// Runs once when the mod is loaded: registration handlers and game event listeners.
	public RepoMod(FMLJavaModLoadingContext ctx) {
		BusGroup bus = ctx.getModBusGroup();

		RegisterEvent.getBus(bus).addListener(RepoMod::onRegister);
		EntityAttributeCreationEvent.BUS.addListener(RepoMod::onAttributes);

		ModNetworking.register();
		RoomTemplates.load();
		// Client-only setup, skipped on a dedicated server.
		if (FMLEnvironment.dist.isClient()) RepoClient.init();

		// Every server tick, advance each of the server-side managers.
		TickEvent.ServerTickEvent.Post.BUS.addListener(event -> {
			CarryManager.tick(event.server());
			MonsterGrip.tick(event.server());
			RunManager.tick(event.server());
			StaminaManager.tick(event.server());
			VoiceLevels.tick(event.server());
			PlayerNoise.tick(event.server());
			TumbleManager.tick(event.server());
			Flashlight.tick(event.server());
		});

		PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event -> {
			// Only server players hold the tracked per-player state.
			if (!(event.getEntity() instanceof ServerPlayer s)) return;
			// Each manager drops this player's entry so nothing outlives the disconnect;
			// VoiceLevels is keyed by UUID.
			CarryManager.onDisconnect(s);
			MonsterGrip.onDisconnect(s);
			StaminaManager.forget(s);
			TumbleManager.forget(s);
			VoiceLevels.forget(s.getUUID());
			EyeStyles.forget(s);
			Flashlight.forget(s);
			Stance.forget(s);
			PlayerNoise.forget(s);
		});

		// A newly joined player gets the current run state right away.
		PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
			if (!(event.getEntity() instanceof ServerPlayer s)) return;
			RunManager.syncRunState(s.level().getServer());
			// Refresh everyone's eye styles too, so the late joiner sees them.
			EyeStyles.syncAll(s.level().getServer());
			Welcome.greet(s);
		});
		PlayerEvent.PlayerRespawnEvent.BUS.addListener(event -> {
			if (!(event.getEntity() instanceof ServerPlayer s)) return;
			RunManager.onRespawn(s);
		});

		RegisterCommandsEvent.BUS.addListener(event -> RepoCommand.build(event.getDispatcher()));

		// A true return from these listeners cancels the event, so a claimed hit does no vanilla
		// attack.
		AttackEntityEvent.BUS.addListener(event -> {
			boolean claimsLeftClick = ModItems.claimsLeftClick(event.getEntity().getMainHandItem());
			// Hits on monsters and players are claimed unless the held item handles left-click itself.
			boolean contentCreature = event.getTarget() instanceof FacilityMonster
				|| event.getTarget() instanceof Player;
			return contentCreature && !claimsLeftClick;
		});

		PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(RepoMod::onEntityInteract);

		// Outside creative mode, blocks can't be broken.
		PlayerInteractEvent.LeftClickBlock.BUS.addListener(event -> !event.getEntity().isCreative());
		// Checked again when the block actually breaks, so a break that didn't start with a
		// left-click is refused as well.
		BlockEvent.BreakEvent.BUS.addListener(event -> !event.getPlayer().isCreative());

		// Right-clicking a block can mean two things here: touching the crown, or a button. Claims
		// only when one of them applies, so anything else still works.
		PlayerInteractEvent.RightClickBlock.BUS.addListener(event -> {
			if (!(event.getEntity() instanceof ServerPlayer s)) return false;
			// The || short-circuits: a click that touches the crown is never also checked as a
			// button press.
			return DisposalArena.onCrownTouched(s, event.getPos())
				|| RunManager.onButtonPressed(s, event.getPos());
		});

		LOGGER.info("REPO initialised");
	}

	private static void onRegister(RegisterEvent event) {
		// RegisterEvent fires once for each registry, so this filter makes the content
		// registration run exactly once, during the sound-event pass.
		if (!event.getRegistryKey().equals(Registries.SOUND_EVENT)) return;
		ModComponents.register();
		ModSounds.register();
		ModItems.register();
		ModEntities.register();
		ModMonsters.register();
	}

	private static void onAttributes(EntityAttributeCreationEvent event) {
		// Each monster type gets its attribute set built and registered here.
		ModMonsters.attributes().forEach((type, builder) -> event.put(type, builder.build()));
	}

	// Main-hand right-click on an entity: flinging a grip, grabbing a monster, carrying a
	// downed player, or throwing a carried prop.
	private static boolean onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
		// The event fires once per hand; acting only on the main hand keeps one click from being
		// handled twice.
		if (event.getHand() != InteractionHand.MAIN_HAND) return false;

		// Armor stands own their interaction on both sides; claimed before any weapon rules.
		if (event.getTarget() instanceof ArmorStand) return true;

		// Items with their own right-click keep it.
		if (ModItems.claimsRightClick(event.getEntity().getMainHandItem())) return false;

		// Only the server changes game state; the client falls through to the claim below.
		if (event.getEntity() instanceof ServerPlayer player) {
			if (MonsterGrip.isGripping(player)) {
				MonsterGrip.fling(player);
				event.setCancellationResult(InteractionResult.SUCCESS);
				return true;
			}
			// Grabbing a monster takes a bare hand.
			if (event.getTarget() instanceof FacilityMonster m && player.getMainHandItem().isEmpty()) {
				MonsterGrip.grab(player, m);
				event.setCancellationResult(InteractionResult.SUCCESS);
				return true;
			}
			// A downed player can be picked up or put down by another player.
			if (event.getTarget() instanceof ServerPlayer target && TumbleManager.isDowned(target)
				&& player != target) {
				CarryManager.toggleCarryPlayer(player, target);
				event.setCancellationResult(InteractionResult.SUCCESS);
				return true;
			}
			if (event.getTarget() instanceof HeavyPropEntity prop) {
				// A held weapon leaves props alone.
				if (ModItems.isWeapon(player.getMainHandItem())) return false;
				// A prop that isn't the one being carried is still claimed, so the click does
				// nothing else.
				if (CarryManager.isCarrying(player, prop)) CarryManager.throwProp(player);
				event.setCancellationResult(InteractionResult.SUCCESS);
				return true;
			}
			return false;
		}
		// Client side: claim the interaction for monsters, players and props so the hand doesn't swing.
		boolean claimed = event.getTarget() instanceof FacilityMonster
			|| event.getTarget() instanceof Player // includes LocalPlayer
			|| event.getTarget() instanceof HeavyPropEntity;
		if (claimed) event.setCancellationResult(InteractionResult.SUCCESS);
		return claimed;
	}
}
