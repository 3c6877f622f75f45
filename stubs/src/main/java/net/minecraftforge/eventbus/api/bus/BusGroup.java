// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

/** A set of buses, one per event class: the game's default group, or a mod's own. */
public final class BusGroup {
	public static final BusGroup DEFAULT = new BusGroup();

	final Map<Class<?>, Object> buses = new HashMap<>();
}
