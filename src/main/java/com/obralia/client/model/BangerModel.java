package com.obralia.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/** the walking mine: a round body with a fuse cap on two short legs that swing as it walks. */
public class BangerModel extends EntityModel<LivingEntityRenderState> {
	private final ModelPart leftLeg;
	private final ModelPart rightLeg;

	public BangerModel(ModelPart root) {
		super(root);
		// names must match those in createLayer, or getChild fails.
		leftLeg = root.getChild("left_leg");
		rightLeg = root.getChild("right_leg");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		// model y grows downward from 24 at the feet; the body spans y 10 to 20 above 4-high legs.
		mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create()
			.texOffs(0, 0)
			.addBox(-5.0F, 10.0F, -5.0F, 10.0F, 10.0F, 10.0F)
			.texOffs(0, 20)
			.addBox(-1.0F, 7.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.ZERO);
		mesh.getRoot().addOrReplaceChild("left_leg", CubeListBuilder.create()
			.texOffs(8, 20)
			.addBox(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F), PartPose.offset(2.5F, 20.0F, 0.0F));
		mesh.getRoot().addOrReplaceChild("right_leg", CubeListBuilder.create()
			.texOffs(20, 20)
			.addBox(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F), PartPose.offset(-2.5F, 20.0F, 0.0F));
		return LayerDefinition.create(mesh, 64, 32);
	}

	@Override
	public void setupAnim(LivingEntityRenderState state) {
		super.setupAnim(state);
		// the legs swing in opposite phase, up to 1.4 rad at full walk speed.
		float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
		leftLeg.xRot = swing;
		rightLeg.xRot = -swing;
	}
}
