// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray to cast through a level, and which blocks stop it. */
public class ClipContext {
	public enum Block { COLLIDER, OUTLINE }
	public enum Fluid { NONE, ANY }

	private final Vec3 from, to;
	private final Block block;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
	}

	public Vec3 getFrom() { return from; }
	public Vec3 getTo() { return to; }
	public Block getBlock() { return block; }
}
