// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Where a payload goes: players on the client side, or the server. */
public final class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
	/** Every player in the entity's level but the entity itself. */
	public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
		((ServerLevel) entity.level()).getServer().getPlayerList().getPlayers().stream()
			.filter(p -> p != entity && p.level() == entity.level()).toList());
	public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> null);

	private final Function<T, List<ServerPlayer>> players;

	private PacketDistributor(Function<T, List<ServerPlayer>> players) {
		this.players = players;
	}

	public PacketTarget with(T target) {
		return new PacketTarget(players.apply(target));
	}

	public PacketTarget noArg() {
		return new PacketTarget(null);
	}

	/** The receiving players, or null for the server. */
	public record PacketTarget(List<ServerPlayer> players) {}
}
