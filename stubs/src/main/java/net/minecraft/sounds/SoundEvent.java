// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound by id. */
public record SoundEvent(Identifier location) {
	public static SoundEvent createVariableRangeEvent(Identifier id) {
		return new SoundEvent(id);
	}
}
