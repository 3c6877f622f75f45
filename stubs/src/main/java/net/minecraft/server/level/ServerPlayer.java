// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.level;

import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * A player on the server. Every line it would see (chat, action bar, titles) goes to {@link #OUTPUT}
 * as "name kind: text". A death leaves it dead until its next tick, when it respawns.
 */
public class ServerPlayer extends Player {
	/** Where the lines players see go; the launcher prints them. */
	public static Consumer<String> OUTPUT = System.out::println;

	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	private final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	/** Prints one line this player sees, e.g. "Alice chat: hello", each click command beside it as " [click: /cmd]". */
	public void show(String kind, Component text) {
		String clicks = text instanceof MutableComponent m ? m.clickCommands().stream().map(c -> " [click: " + c + "]").collect(Collectors.joining()) : "";
		OUTPUT.accept(getName().getString() + " " + kind + ": " + text.getString() + clicks);
	}

	public void sendSystemMessage(Component message) {
		sendSystemMessage(message, false);
	}

	public void sendSystemMessage(Component message, boolean actionBar) {
		show(actionBar ? "actionbar" : "chat", message);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		sendSystemMessage(message, actionBar);
	}

	/** False when it already had that mode. A spectator flies through blocks. */
	public boolean setGameMode(GameType mode) {
		if (mode == gameMode) return false;
		gameMode = mode;
		noPhysics = mode == GameType.SPECTATOR;
		return true;
	}

	/** Operators (level 4) may use every command. */
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, server.getPlayerList().isOp(getUUID()) ? 4 : 0, this::sendSystemMessage);
	}

	/** Moves the player to a spot, into another level when it is one. */
	public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives,
			float yRot, float xRot, boolean setCamera) {
		if (level != level()) {
			level().removeEntity(this);
			setLevel(level);
			level.addFreshEntity(this);
		}
		snapTo(x, y, z, yRot, xRot);
		return true;
	}

	/** A dead player stays in its level, at 0 health, until its next tick. */
	@Override
	public void die(DamageSource source) {
		setLastDeathLocation(Optional.of(GlobalPos.of(level().dimension(), blockPosition())));
	}

	/** The stand-in's client asks for the respawn at once. */
	@Override
	public void tick() {
		if (isDeadOrDying()) server.getPlayerList().respawn(this);
		super.tick();
	}
}
