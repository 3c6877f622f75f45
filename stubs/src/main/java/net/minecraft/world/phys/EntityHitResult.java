// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** An entity met by a ray or the crosshair. */
public class EntityHitResult extends HitResult {
	private final Entity entity;

	public EntityHitResult(Entity entity, Vec3 location) {
		super(location);
		this.entity = entity;
	}

	public Entity getEntity() { return entity; }

	@Override public Type getType() { return Type.ENTITY; }
}
