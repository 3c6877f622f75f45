// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** A part tree posed from a render state before each submission. */
public abstract class EntityModel<T extends EntityRenderState> {
	protected final ModelPart root;

	protected EntityModel(ModelPart root) {
		this.root = root;
	}

	public ModelPart root() {
		return root;
	}

	/** Starts every frame from the baked pose; subclasses pose on top. */
	public void setupAnim(T state) {
		root.resetPose();
	}
}
