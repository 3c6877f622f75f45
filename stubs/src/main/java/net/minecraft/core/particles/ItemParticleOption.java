// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** A particle showing an item. */
public record ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack stack) implements ParticleOptions {
}
