// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.permissions;

public final class Permissions {
	/** Game-changing commands: operator level 2. */
	public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

	private Permissions() {}
}
