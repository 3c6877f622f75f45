// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound by id. */
public record SoundEvent(Identifier location) {
	public static SoundEvent createVariableRangeEvent(Identifier id) {
		return new SoundEvent(id);
	}

	/** How far it is heard: 16 blocks, times the volume above 1. */
	public float getRange(float volume) {
		return volume > 1 ? 16 * volume : 16;
	}
}
