package com.obralia.client.model;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** the gnome is drawn as a mesh, so only its layer is registered: one box the size of its hitbox. */
public final class GnomeModel {
	private GnomeModel() {
	}

	public static LayerDefinition createLayer() {
		return HuntsmanModel.hitboxLayer(0.5F, 0.8F);
	}
}
