// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.permissions;

/** A permission that takes at least this operator level. */
public record Permission(int level) {}
