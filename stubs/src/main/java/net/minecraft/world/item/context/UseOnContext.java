// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A player's right-click on a block with the item in that hand. */
public class UseOnContext {
	private final Player player;
	private final InteractionHand hand;
	private final BlockHitResult hit;

	public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
		this.player = player;
		this.hand = hand;
		this.hit = hit;
	}

	public Level getLevel() { return player.level(); }

	public Player getPlayer() { return player; }

	public ItemStack getItemInHand() { return player.getItemInHand(hand); }

	public BlockPos getClickedPos() { return hit.getBlockPos(); }

	public Vec3 getClickLocation() { return hit.getLocation(); }
}
