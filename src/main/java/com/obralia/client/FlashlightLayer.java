package com.obralia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * Draws the flashlight's beam ahead of the player's head: two crossed quads that widen away from
 * the face. The torch is on unless the player sneaks (as ClientCarryState reports it), so the beam
 * follows the crouching flag; spectators get none.
 */
public class FlashlightLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("repo", "textures/entity/beam.png");

    /** Pale yellow at about 30% alpha. */
    private static final int COLOR = 0x4CFFF2B0;
    /** In head space, in blocks: -y is up and -z is forward, so the beam starts at the eyes. */
    private static final float EYE_Y = -0.25f;
    private static final float FACE_Z = -0.26f;
    private static final float LENGTH = 1.6f;
    private static final float NEAR_HALF = 0.06f;
    private static final float FAR_HALF = 0.45f;

    public FlashlightLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, AvatarRenderState renderState,
                       float yRot, float xRot) {
        if (renderState.isSpectator || renderState.isCrouching) {
            return;
        }
        poseStack.pushPose();
        // The beam turns and tilts with the head.
        this.getParentModel().head.translateAndRotate(poseStack);
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(TEXTURE), (pose, consumer) -> {
            float far = FACE_Z - LENGTH;
            // Upright quad, then flat quad.
            quad(consumer, pose, 0, NEAR_HALF, FAR_HALF, far, lightCoords);
            quad(consumer, pose, NEAR_HALF, 0, FAR_HALF, far, lightCoords);
        });
        poseStack.popPose();
    }

    /** A trapezoid from the face to {@code far}; (nx, ny) is its near half-extent, growing to farHalf. */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float nx, float ny, float farHalf,
                             float far, int light) {
        float fx = nx > 0 ? farHalf : 0;
        float fy = ny > 0 ? farHalf : 0;
        vertex(consumer, pose, -nx, EYE_Y - ny, FACE_Z, 0, 0, light);
        vertex(consumer, pose, -fx, EYE_Y - fy, far, 0, 1, light);
        vertex(consumer, pose, fx, EYE_Y + fy, far, 1, 1, light);
        vertex(consumer, pose, nx, EYE_Y + ny, FACE_Z, 1, 0, light);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, int light) {
        consumer.addVertex(pose, x, y, z)
                .setColor(COLOR)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0, 1, 0);
    }
}
