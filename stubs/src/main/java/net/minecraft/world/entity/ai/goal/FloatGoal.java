// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob afloat in water; the stand-in's levels hold no fluids, so it never starts. */
public class FloatGoal extends Goal {
	public FloatGoal(Mob mob) {
		setFlags(EnumSet.of(Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		return false;
	}
}
