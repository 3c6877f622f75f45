// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** An entity's width, height and eye height; its box is centred on x and z and stands on y. */
public record EntityDimensions(float width, float height, float eyeHeight) {
	public static EntityDimensions scalable(float width, float height) {
		return new EntityDimensions(width, height, height * 0.85f);
	}

	public EntityDimensions withEyeHeight(float eyeHeight) {
		return new EntityDimensions(width, height, eyeHeight);
	}

	public EntityDimensions scale(float factor) {
		return new EntityDimensions(width * factor, height * factor, eyeHeight * factor);
	}

	public AABB makeBoundingBox(double x, double y, double z) {
		return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}
}
