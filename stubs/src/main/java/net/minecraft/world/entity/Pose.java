// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

/** How an entity holds its body. */
public enum Pose { STANDING, CROUCHING, SWIMMING, SLEEPING, DYING }
