// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.api.distmarker;

/** Which side this game runs as. */
public enum Dist {
	CLIENT, DEDICATED_SERVER;

	public boolean isClient() {
		return this == CLIENT;
	}
}
