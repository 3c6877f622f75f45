// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** The server running in this game, set when it is created. */
public final class ServerLifecycleHooks {
	private static MinecraftServer current;

	private ServerLifecycleHooks() {}

	public static MinecraftServer getCurrentServer() {
		return current;
	}

	public static void setCurrentServer(MinecraftServer server) {
		current = server;
	}
}
