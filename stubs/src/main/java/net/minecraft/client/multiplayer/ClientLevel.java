// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's view of the local player's server level: the same blocks, time and entity objects,
 * except that each player shows as the client's copy of it.
 */
public class ClientLevel extends Level {
	private final ServerLevel source;
	private final Map<Integer, AbstractClientPlayer> players = new LinkedHashMap<>();

	public ClientLevel(ServerLevel source) {
		super(source.dimension(), true);
		this.source = source;
	}

	public ServerLevel source() { return source; }

	/** Brings the copies of the level's players up to date: the local one, one for each other. */
	public void sync(LocalPlayer local) {
		List<ServerPlayer> present = source.getAllEntities().stream()
				.filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
		players.values().removeIf(copy -> !present.contains(copy.source()));
		for (ServerPlayer player : present) {
			players.computeIfAbsent(player.getId(), id -> player == local.source() ? local : new AbstractClientPlayer(this, player)).sync();
		}
	}

	public List<AbstractClientPlayer> players() { return List.copyOf(players.values()); }

	@Override
	public Entity getEntity(int id) {
		Entity player = players.get(id);
		return player != null ? player : source.getEntity(id);
	}

	@Override
	public List<Entity> getAllEntities() {
		return source.getAllEntities().stream().map(e -> getEntity(e.getId())).toList();
	}

	/** What the renderers draw: every entity of the level, the players as the client's copies. */
	public List<Entity> entitiesForRendering() { return getAllEntities(); }

	@Override
	public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return source.setBlock(pos, state, flags); }

	@Override
	public long getGameTime() { return source.getGameTime(); }
}
