// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A 16 x 16 column of blocks. */
public class ChunkPos {
	public final int x, z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos p) { this(p.getX() >> 4, p.getZ() >> 4); }

	@Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }
	@Override public int hashCode() { return 31 * x + z; }
	@Override public String toString() { return "[" + x + ", " + z + "]"; }
}
