// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties a block's states have, by name. */
public class StateDefinition {
	private final Map<String, Property<?>> properties = new LinkedHashMap<>();

	public StateDefinition(Property<?>... properties) {
		for (var p : properties) this.properties.put(p.getName(), p);
	}

	/** The property with this name, or null. */
	public Property<?> getProperty(String name) { return properties.get(name); }
}
