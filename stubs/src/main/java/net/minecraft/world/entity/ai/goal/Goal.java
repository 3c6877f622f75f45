// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Something a mob may do; the flags are what it takes hold of while it runs. */
public abstract class Goal {
	private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public abstract boolean canUse();

	public boolean canContinueToUse() { return canUse(); }
	public boolean isInterruptable() { return true; }
	public void start() {}
	public void stop() {}
	public void tick() {}

	public void setFlags(EnumSet<Flag> flags) { this.flags = EnumSet.copyOf(flags); }
	public EnumSet<Flag> getFlags() { return flags; }

	public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
