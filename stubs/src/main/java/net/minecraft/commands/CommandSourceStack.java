// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;

/** Who runs a command: the server, its permissions and where replies go. */
public class CommandSourceStack {
	private final MinecraftServer server;
	private final PermissionSet permissions;
	private final Consumer<Component> output;

	public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> output) {
		this.server = server;
		this.permissions = new PermissionSet(permissionLevel);
		this.output = output;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public PermissionSet permissions() {
		return permissions;
	}

	/** A reply to this source only; the flag would also tell the operators, which no caller asks. */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		output.accept(message.get());
	}

	public void sendFailure(Component message) {
		output.accept(message);
	}
}
