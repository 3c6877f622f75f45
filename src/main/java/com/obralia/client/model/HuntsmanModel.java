package com.obralia.client.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/** the huntsman is drawn as a mesh, so only its layer is registered: one box the size of its hitbox. */
public final class HuntsmanModel {
	private HuntsmanModel() {
	}

	public static LayerDefinition createLayer() {
		return hitboxLayer(1.3F, 1.9F);
	}

	/** one box standing on the feet (y 24), width and height in blocks; the other mesh-drawn monsters use it too. */
	static LayerDefinition hitboxLayer(float width, float height) {
		float w = width * 16.0F, h = height * 16.0F;
		MeshDefinition mesh = new MeshDefinition();
		mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create()
			.texOffs(0, 0)
			.addBox(-w / 2, 24.0F - h, -w / 2, w, h, w), PartPose.ZERO);
		return LayerDefinition.create(mesh, 64, 64);
	}
}
