// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Extra drawing on top of a renderer's model, in that model's pose. */
public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
	private final RenderLayerParent<S, M> renderer;

	public RenderLayer(RenderLayerParent<S, M> renderer) {
		this.renderer = renderer;
	}

	public M getParentModel() {
		return renderer.getModel();
	}

	/** Poses the model from the state and submits it with the texture, tinted by the color. */
	protected static <S extends LivingEntityRenderState> void renderColoredCutoutModel(EntityModel<S> model, Identifier texture,
			PoseStack poseStack, SubmitNodeCollector collector, int light, S state, int color, int order) {
		model.setupAnim(state);
		collector.submitModel(model, poseStack, RenderTypes.entityCutout(texture), light, OverlayTexture.NO_OVERLAY, color,
			state.outlineColor);
	}

	public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot);
}
