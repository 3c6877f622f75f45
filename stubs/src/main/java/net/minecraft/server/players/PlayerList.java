// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players online, in the order they joined, and who is an operator. */
public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Set<UUID> ops = new HashSet<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	/** A player joins in its level; the first one on the server is an operator. */
	public void placeNewPlayer(ServerPlayer player) {
		if (players.isEmpty()) op(player);
		players.add(player);
		moveToSpawn(player);
		player.level().addFreshEntity(player);
		PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	/** A player leaves: the event first, while it is still in the list and its level. */
	public void remove(ServerPlayer player) {
		PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		players.remove(player);
		player.discard();
	}

	/** A dead player comes back at the overworld's spawn with full health. */
	public void respawn(ServerPlayer player) {
		player.setHealth(player.getMaxHealth());
		player.setDeltaMovement(Vec3.ZERO);
		moveToSpawn(player);
		PlayerEvent.PlayerRespawnEvent.BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
	}

	private void moveToSpawn(ServerPlayer player) {
		ServerLevel overworld = server.overworld();
		BlockPos spawn = overworld.getRespawnData().pos();
		player.teleportTo(overworld, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), false);
	}

	public void op(ServerPlayer player) {
		ops.add(player.getUUID());
	}

	public boolean isOp(UUID id) {
		return ops.contains(id);
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
		return null;
	}

	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
		return null;
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		for (ServerPlayer p : players) p.sendSystemMessage(message, overlay);
	}
}
