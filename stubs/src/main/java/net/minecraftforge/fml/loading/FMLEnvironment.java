// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	/** The stand-in host runs client and integrated server together. */
	public static Dist dist = Dist.CLIENT;

	private FMLEnvironment() {}
}
