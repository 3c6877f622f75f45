// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

/** Head (with the hat on it), body, arms and legs, posed by look, walk and crouch. */
public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
	public final ModelPart head;
	public final ModelPart hat;
	public final ModelPart body;
	public final ModelPart rightArm;
	public final ModelPart leftArm;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;

	public HumanoidModel(ModelPart root) {
		super(root);
		head = root.getChild("head");
		hat = head.getChild("hat");
		body = root.getChild("body");
		rightArm = root.getChild("right_arm");
		leftArm = root.getChild("left_arm");
		rightLeg = root.getChild("right_leg");
		leftLeg = root.getChild("left_leg");
	}

	@Override
	public void setupAnim(T state) {
		super.setupAnim(state);
		head.yRot = state.yRot * Mth.DEG_TO_RAD;
		head.xRot = state.xRot * Mth.DEG_TO_RAD;
		// limbs swing in opposite pairs with the walk
		float swing = Mth.cos(state.walkAnimationPos * 0.6F) * state.walkAnimationSpeed;
		rightArm.xRot = -swing * 0.8F;
		leftArm.xRot = swing * 0.8F;
		rightLeg.xRot = swing * 1.2F;
		leftLeg.xRot = -swing * 1.2F;
		if (state.isCrouching) {
			body.xRot = 0.5F;
		}
	}
}
