// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

/** Why an entity was created. */
public enum EntitySpawnReason { NATURAL, EVENT, COMMAND, SPAWN_ITEM_USE, LOAD }
