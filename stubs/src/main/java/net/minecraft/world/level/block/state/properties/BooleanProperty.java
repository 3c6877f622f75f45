// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
	private BooleanProperty(String name) {
		super(name, List.of(false, true));
	}

	public static BooleanProperty create(String name) { return new BooleanProperty(name); }

	@Override public String getName(Boolean value) { return value.toString(); }
}
