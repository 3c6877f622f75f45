// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core.particles;

/** What a particle is: its type and any data it carries. */
public interface ParticleOptions {
	ParticleType<?> getType();
}
