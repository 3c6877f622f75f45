// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.packs.resources;

/** Told each time the client reloads its resources. */
@FunctionalInterface
public interface ResourceManagerReloadListener {
	void onResourceManagerReload(ResourceManager manager);
}
