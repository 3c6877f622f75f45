// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How submitted geometry is drawn: a named kind and its texture. */
public record RenderType(String name, Identifier texture) {
	@Override
	public String toString() {
		return name + " " + texture;
	}
}
