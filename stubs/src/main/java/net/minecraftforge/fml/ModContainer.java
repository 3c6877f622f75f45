// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.fml;

/** One loaded mod and the info from its mods.toml entry. */
public final class ModContainer {
	private final ModInfo info;

	public ModContainer(ModInfo info) {
		this.info = info;
	}

	public ModInfo getModInfo() {
		return info;
	}

	public record ModInfo(String getModId, String getVersion) {}
}
