// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

/** The item to draw this frame and how it is held; empty when there is none. */
public class ItemStackRenderState {
	Identifier item;
	ItemDisplayContext displayContext;

	public boolean isEmpty() {
		return item == null;
	}

	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outline) {
		if (item != null) {
			collector.submitItem(poseStack, displayContext, item, light, overlay, outline);
		}
	}
}
