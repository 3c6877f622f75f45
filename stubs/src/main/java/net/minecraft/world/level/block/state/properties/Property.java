// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block state property with a fixed list of values; the first is the default. */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	protected Property(String name, List<T> values) {
		this.name = name;
		this.values = values;
	}

	public String getName() { return name; }
	public List<T> getPossibleValues() { return values; }

	/** How a value is written in a state string. */
	public abstract String getName(T value);

	/** The value written this way, if the property has it. */
	public Optional<T> getValue(String text) {
		return values.stream().filter(v -> getName(v).equals(text)).findFirst();
	}

	@Override public String toString() { return name; }
}
