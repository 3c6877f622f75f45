// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A status effect; one that changes an attribute does so by amountPerLevel for each level. */
public record MobEffect(String name, Holder<Attribute> attribute, double amountPerLevel, AttributeModifier.Operation operation) {
	public MobEffect(String name) {
		this(name, null, 0, null);
	}
}
