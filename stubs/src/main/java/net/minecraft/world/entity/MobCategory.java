// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

/** The spawn group of an entity type. */
public enum MobCategory { MONSTER, CREATURE, MISC }
