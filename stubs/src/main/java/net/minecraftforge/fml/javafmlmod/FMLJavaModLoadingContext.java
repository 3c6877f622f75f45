// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

/** Handed to a mod's constructor: its own bus group for the loading events. */
public final class FMLJavaModLoadingContext {
	private final BusGroup modBusGroup = new BusGroup();

	public BusGroup getModBusGroup() {
		return modBusGroup;
	}
}
