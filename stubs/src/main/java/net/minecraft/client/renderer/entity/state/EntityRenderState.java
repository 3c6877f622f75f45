// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

/** What a renderer took from its entity for one frame. */
public class EntityRenderState {
	public int id;
	public int lightCoords;
	public int outlineColor;
	/** The name shown above the entity, or null. */
	public Component nameTag;
}
