// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric property of a living entity, with its default and its bounds. */
public record Attribute(String name, double defaultValue, double min, double max) {
	public double sanitizeValue(double value) {
		return Math.clamp(value, min, max);
	}
}
