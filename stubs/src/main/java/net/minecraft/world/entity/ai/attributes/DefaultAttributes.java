// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** The attribute sets of the living entity types, filled by the attribute creation event. */
public final class DefaultAttributes {
	/** The map the host hands to EntityAttributeCreationEvent. */
	public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	private DefaultAttributes() {}

	/** A type nobody gave attributes gets the plain living set. */
	public static AttributeSupplier getSupplier(EntityType<?> type) {
		return SUPPLIERS.computeIfAbsent(type, t -> LivingEntity.createLivingAttributes().build());
	}
}
