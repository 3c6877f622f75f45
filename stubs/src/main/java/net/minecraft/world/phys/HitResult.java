// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.phys;

/** What a ray or the crosshair met. */
public abstract class HitResult {
	public enum Type { MISS, BLOCK, ENTITY }

	protected final Vec3 location;

	protected HitResult(Vec3 location) {
		this.location = location;
	}

	public Vec3 getLocation() { return location; }
	public abstract Type getType();
}
