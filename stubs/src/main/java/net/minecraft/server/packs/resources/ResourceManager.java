// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** The client's resources: the files under assets/<namespace>/ on the class path. */
public interface ResourceManager {
	ResourceManager CLASSPATH = id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
			.getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

	Optional<Resource> getResource(Identifier id);
}
