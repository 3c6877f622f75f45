package com.obralia.client.model;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** the trudge is drawn as a mesh, so only its layer is registered: one box the size of its hitbox. */
public final class TrudgeModel {
	private TrudgeModel() {
	}

	public static LayerDefinition createLayer() {
		return HuntsmanModel.hitboxLayer(1.3F, 3.2F);
	}
}
