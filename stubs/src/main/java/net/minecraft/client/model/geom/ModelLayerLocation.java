// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/** Names one model layer: a model id and a layer within it. */
public record ModelLayerLocation(Identifier model, String layer) {
	@Override
	public String toString() {
		return model + "#" + layer;
	}
}
