// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Events about a block in a level. */
public class BlockEvent {
	private final BlockPos pos;

	public BlockEvent(BlockPos pos) {
		this.pos = pos;
	}

	/** Posted before a player breaks a block; cancelling it keeps the block. */
	public static final class BreakEvent extends BlockEvent {
		public static final CancellableEventBus<BreakEvent> BUS = CancellableEventBus.create(BreakEvent.class);

		private final Player player;

		public BreakEvent(BlockPos pos, Player player) {
			super(pos);
			this.player = player;
		}

		public Player getPlayer() {
			return player;
		}
	}
}
