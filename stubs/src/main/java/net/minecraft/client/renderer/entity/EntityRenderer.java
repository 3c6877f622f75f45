// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.Entity;

/** Fills a render state from its entity each frame, then submits what to draw from the state alone. */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	/** Sky light 15, block light 0: the stand-in's levels keep no light map. */
	private static final int DEFAULT_LIGHT = 0xF00000;
	/** The radius of the shadow under the entity; the stand-in draws no shadows. */
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public abstract S createRenderState();

	/** A fresh state, filled from the entity for this frame. */
	public final S createRenderState(T entity, float partialTick) {
		S state = createRenderState();
		extractRenderState(entity, state, partialTick);
		return state;
	}

	public void extractRenderState(T entity, S state, float partialTick) {
		state.id = entity.getId();
		state.lightCoords = DEFAULT_LIGHT;
		state.nameTag = entity.isCustomNameVisible() ? entity.getCustomName() : null;
	}

	/** The base part: the name tag, when the entity shows one. */
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		if (state.nameTag != null) {
			collector.submitNameTag(poseStack, state.nameTag, state.lightCoords);
		}
	}
}
