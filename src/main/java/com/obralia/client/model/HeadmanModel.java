package com.obralia.client.model;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** the headman is drawn as a mesh, so only its layer is registered: one box the size of its hitbox. */
public final class HeadmanModel {
	private HeadmanModel() {
	}

	public static LayerDefinition createLayer() {
		return HuntsmanModel.hitboxLayer(1.2F, 1.9F);
	}
}
