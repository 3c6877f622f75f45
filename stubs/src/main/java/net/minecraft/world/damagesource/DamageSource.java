// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage and who dealt it: the entity behind it and the one that touched the victim. */
public record DamageSource(String type, Entity causingEntity, Entity directEntity) {
	public Entity getEntity() { return causingEntity; }
	public Entity getDirectEntity() { return directEntity; }
}
