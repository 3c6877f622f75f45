// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound the client plays by itself, not placed in the world. */
public record SimpleSoundInstance(SoundEvent sound, float pitch) {
	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
		return new SimpleSoundInstance(sound, pitch);
	}
}
