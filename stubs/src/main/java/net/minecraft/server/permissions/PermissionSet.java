// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.permissions;

/** What a command source may do: its operator level, 0 for none. */
public record PermissionSet(int level) {
	public boolean hasPermission(Permission permission) {
		return level >= permission.level();
	}
}
