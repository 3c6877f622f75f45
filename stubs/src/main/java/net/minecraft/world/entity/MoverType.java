// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

/** What moves an entity. */
public enum MoverType { SELF, PLAYER }
