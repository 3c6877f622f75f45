// Stand-in for the host (Minecraft), not a real class: the client's input as the game acts on it.
package host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * The one client of this host. A command given for another player than the client's moves the
 * client to that player. Clicks post the client's key event, then act on the server as the game does:
 * the Forge event first, honouring its cancellation, then the entity's, block's or item's own action.
 */
final class Input {
	private final Host host;
	final EntityRenderDispatcher renderers = new EntityRenderDispatcher();
	// keys pressed: held through the next client tick, then released
	private final List<KeyMapping> pressed = new ArrayList<>();

	Input(Host host) {
		this.host = host;
		Minecraft.getInstance();
		EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(renderers.layers));
		EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(renderers.providers));
		renderers.createRenderers();
		EntityRenderersEvent.AddLayers.BUS.post(new EntityRenderersEvent.AddLayers(renderers.context, renderers.playerRenderers));
	}

	void run(ServerPlayer player, String[] a) throws Exception {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.player.source() != player) mc.login(player);
		switch (a[0]) {
			case "key" -> key(player, a[1], a[2]);
			case "scroll" -> mc.scroll(Host.d(a[1]));
			case "use" -> {
				if (!triggered(mc.options.keyUse)) use(player);
			}
			case "useon" -> {
				if (!triggered(mc.options.keyUse)) useOn(player, BlockPos.containing(Host.d(a[1]), Host.d(a[2]), Host.d(a[3])));
			}
			case "interact" -> {
				if (!triggered(mc.options.keyUse)) interact(player, entity(player, a[1]));
			}
			case "attack" -> {
				if (!triggered(mc.options.keyAttack)) attack(player, entity(player, a[1]));
			}
			case "screen" -> {
				mc.setScreen(a[1].equals("title") ? new TitleScreen() : null);
				host.print("screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
			}
			case "click" -> {
				mc.click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				host.print("screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
			}
			case "shot" -> mc.renderGui().save(Path.of(a[1]));
			case "render" -> renderers.render(1.0F).forEach(host::print);
			case "reload" -> mc.reloadResources();
			default -> throw new IllegalArgumentException(a[0]);
		}
	}

	/** A key goes down, up, or down for one tick; the attack and use keys also click on what the crosshair rests on. */
	private void key(ServerPlayer player, String name, String how) {
		Minecraft mc = Minecraft.getInstance();
		KeyMapping key = mc.options.key(name);
		if (key == null) throw new IllegalArgumentException("no key " + name);
		key.setDown(!how.equals("up"));
		if (how.equals("press")) pressed.add(key);
		if (how.equals("up") || (key != mc.options.keyAttack && key != mc.options.keyUse) || triggered(key)) return;
		// picked again at the click, as each frame does
		HitResult hit = mc.hitResult = mc.pick();
		if (hit instanceof EntityHitResult e) {
			// The server acts on its own entity of that id, not on the client's copy of a player.
			Entity target = player.level().getEntity(e.getEntity().getId());
			if (key == mc.options.keyAttack) attack(player, target);
			else interact(player, target);
		} else if (hit instanceof BlockHitResult b && hit.getType() == HitResult.Type.BLOCK) {
			if (key == mc.options.keyAttack) leftClick(player, b.getBlockPos());
			else useOn(player, b.getBlockPos());
		} else if (key == mc.options.keyUse) {
			use(player);
		}
	}

	void release() {
		pressed.forEach(key -> key.setDown(false));
		pressed.clear();
	}

	// The client's own event: cancelled, the click does nothing.
	private static boolean triggered(KeyMapping key) {
		return InputEvent.InteractionKeyMappingTriggered.BUS.post(new InputEvent.InteractionKeyMappingTriggered(key));
	}

	private static Entity entity(ServerPlayer player, String id) {
		Entity entity = player.level().getEntity(Integer.parseInt(id));
		if (entity == null) throw new IllegalArgumentException("no entity " + id);
		return entity;
	}

	/** Right-click on air: each hand's item in turn until one takes it. */
	private static void use(ServerPlayer player) {
		for (InteractionHand hand : InteractionHand.values()) {
			if (useItem(player, hand) != InteractionResult.PASS) return;
		}
	}

	private static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		return stack.getItem().use(player.level(), player, hand);
	}

	/** Right-click on a block, on the face the player sees: the event, then the item's useOn, then its use. */
	private static void useOn(ServerPlayer player, BlockPos pos) {
		Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
		BlockHitResult hit = player.level().clip(new ClipContext(player.getEyePosition(), center, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		if (!hit.getBlockPos().equals(pos)) hit = new BlockHitResult(center, Direction.UP, pos, false);
		for (InteractionHand hand : InteractionHand.values()) {
			var event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
			if (PlayerInteractEvent.RightClickBlock.BUS.post(event)) {
				if (event.getCancellationResult() != InteractionResult.PASS) return;
			} else if (!player.getItemInHand(hand).isEmpty()
				&& player.getItemInHand(hand).getItem().useOn(new UseOnContext(player, hand, hit)) != InteractionResult.PASS) {
				return;
			}
			// a button takes the click (the block's own use), so the held item is not used
			if (player.level().getBlockState(pos).is(Blocks.STONE_BUTTON)) return;
			if (useItem(player, hand) != InteractionResult.PASS) return;
		}
	}

	/** Right-click on an entity: the event, the entity's own interact, the item's, then its use. */
	private static void interact(ServerPlayer player, Entity target) {
		for (InteractionHand hand : InteractionHand.values()) {
			var event = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target);
			if (PlayerInteractEvent.EntityInteractSpecific.BUS.post(event)) {
				if (event.getCancellationResult() != InteractionResult.PASS) return;
				continue;
			}
			if (target.interact(player, hand) != InteractionResult.PASS) return;
			ItemStack stack = player.getItemInHand(hand);
			if (target instanceof LivingEntity living && !stack.isEmpty()
				&& stack.getItem().interactLivingEntity(stack, player, living, hand) != InteractionResult.PASS) {
				return;
			}
			if (useItem(player, hand) != InteractionResult.PASS) return;
		}
	}

	/** Left-click on an entity: the event, then the player's attack. */
	private static void attack(ServerPlayer player, Entity target) {
		if (!AttackEntityEvent.BUS.post(new AttackEntityEvent(player, target))) player.attack(target);
	}

	/** Left-click on a block: the event, then the break (at once) and its event. */
	private static void leftClick(ServerPlayer player, BlockPos pos) {
		if (PlayerInteractEvent.LeftClickBlock.BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos))) return;
		if (BlockEvent.BreakEvent.BUS.post(new BlockEvent.BreakEvent(pos, player))) return;
		player.level().removeBlock(pos, false);
	}
}
