package com.obralia.client;

import com.obralia.entity.FacilityMonster;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renders a facility monster from a baked model layer and one texture. {@link
 * com.obralia.client.mesh.MeshMonsterRenderer} is the sibling that draws a named mesh instead.
 */
public class FacilityMonsterRenderer<T extends FacilityMonster>
        extends MobRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {

    private final Identifier texture;

    public FacilityMonsterRenderer(EntityRendererProvider.Context context, EntityModel<LivingEntityRenderState> model,
                                   Identifier texture, float shadowRadius) {
        super(context, model, shadowRadius);
        this.texture = texture;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return texture;
    }
}
