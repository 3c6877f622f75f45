// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * One attribute of one entity: the base plus its modifiers. The value is the base plus every
 * added value, then plus that sum times each multiplied-base amount, then times (1 + amount)
 * for each multiplied-total one, kept within the attribute's bounds.
 */
public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private double baseValue;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

	public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	public void setBaseValue(double value) { baseValue = value; }
	public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
	}

	public boolean removeModifier(Identifier id) {
		return modifiers.remove(id) != null;
	}

	public double getValue() {
		double sum = baseValue;
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) sum += m.amount();
		double value = sum;
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += sum * m.amount();
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1 + m.amount();
		return attribute.value().sanitizeValue(value);
	}
}
