/*
 * Draws a textured strand from a point beside each carrying player to that player's prop. render
 * gathers the frame's pose stack, consumers, camera position, partial tick and a time value. For
 * each player that ClientCarryState reports as carrying a resolvable prop, it passes handOf's
 * point and the prop's raised position to strand. strand offsets the pose stack from the camera,
 * rotates it so local +Y runs along the strand, and emits two quads through quad and corner. Each
 * push is matched by a pop before strand returns.
 */
package com.obralia.client;

import com.obralia.content.HeavyPropEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * The beam connecting a carrying player's hands to the prop. A strand
 * rendered straight into the world consumer once per frame: two crossed
 * narrow quads oriented to run from the player's hands to the prop, their UV
 * scrolling along the length so the texture pours forward.
 */
@Environment(EnvType.CLIENT)
public final class BeamRenderer {
    private static final class_2960 TEXTURE = class_2960.method_60655("repo", "textures/entity/beam.png");
    private static final float RADIUS = 0.055F;
    private static final float SCROLL = 0.09F;

    private BeamRenderer() {}

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Both fields are dereferenced below, so nothing is drawn while either is null.
        if (client.field_1687 == null || client.field_1724 == null) return;

        class_4587 poseStack = context.matrices();
        class_4597 consumers = context.consumers();
        if (poseStack == null || consumers == null) return;

        class_243 camera = client.field_1773.method_19418().method_71156();
        float partialTick = client.method_61966().method_60637(false);
        class_4588 buffer = consumers.method_73477(class_12249.method_76002(TEXTURE));
        // Whole ticks plus the partial tick let the scroll advance smoothly between ticks; every
        // strand this frame shares the value.
        float time = client.field_1724.field_6012 + partialTick;

        for (class_742 player : client.field_1687.method_18456()) {
            if (!ClientCarryState.isCarrying(player.method_5628())) continue;
            HeavyPropEntity prop = ClientCarryState.propOf(player.method_5628());
            if (prop == null) continue;

            // Run to the prop's centre, not its grip point at the player.
            strand(poseStack, buffer, camera, handOf(player, partialTick),
                    prop.method_30950(partialTick).method_1031(0.0, prop.method_17682() * 0.5, 0.0), time);
        }
    }

    private static class_243 handOf(class_742 player, float partialTick) {
        // Body yaw in radians.
        float yaw = class_3532.method_16439(partialTick, player.field_6220, player.field_6283) * 0.017453292F;
        // Forward and right are perpendicular unit vectors in X/Z; yaw 0 gives forward (0, 1) and
        // right (1, 0), so the point sits 0.55 forward, 0.28 right and 0.22 below the player
        // position.
        double forwardX = -class_3532.method_15374(yaw);
        double forwardZ = class_3532.method_15362(yaw);
        double rightX = class_3532.method_15362(yaw);
        double rightZ = class_3532.method_15374(yaw);
        return player.method_5836(partialTick).method_1031(
                forwardX * 0.55 + rightX * 0.28, -0.22, forwardZ * 0.55 + rightZ * 0.28);
    }

    private static void strand(class_4587 poseStack, class_4588 buffer, class_243 camera,
            class_243 from, class_243 to, float time) {
        class_243 delta = to.method_1020(from);
        float length = (float) delta.method_1033();
        // Dropping strands under 0.01 also avoids dividing the rotation angles out of a
        // zero-length delta.
        if (length < 0.01F) return;

        poseStack.method_22903();
        poseStack.method_22904(from.field_1352 - camera.field_1352, from.field_1351 - camera.field_1351,
                from.field_1350 - camera.field_1350);
        // The first rotation follows the X/Z heading of delta; the second tilts by 90 degrees
        // minus the elevation, so a purely vertical strand tilts 0 and a flat one 90, leaving
        // local +Y along delta.
        poseStack.method_22907(class_7833.field_40716.rotation((float) -Math.atan2(delta.field_1350, delta.field_1352)));
        poseStack.method_22907(class_7833.field_40718.rotation((float)
                -(Math.PI / 2.0 - Math.atan2(delta.field_1351,
                        Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350)))));

        Matrix4f pose = poseStack.method_23760().method_23761();
        // The texture repeats 1.5 times per block of length and slides 0.09 per tick; at time 100
        // and length 2, v runs from -9 to -6.
        float v0 = -time * SCROLL;
        float v1 = v0 + length * 1.5F;
        // One quad spans local X and the other local Z, crossing at right angles so the strand
        // shows width from any side.
        quad(buffer, pose, RADIUS, 0.0F, length, v0, v1);
        quad(buffer, pose, 0.0F, RADIUS, length, v0, v1);
        poseStack.method_22909();
    }

    private static void quad(class_4588 buffer, Matrix4f pose, float x, float z, float length, float v0, float v1) {
        // Edges sit at minus and plus the offset, so the quad is twice RADIUS wide, with u 0 on
        // one edge and 1 on the other.
        corner(buffer, pose, -x, 0.0F, -z, 0.0F, v0);
        corner(buffer, pose, -x, length, -z, 0.0F, v1);
        corner(buffer, pose, x, length, z, 1.0F, v1);
        corner(buffer, pose, x, 0.0F, z, 1.0F, v0);
    }

    private static void corner(class_4588 buffer, Matrix4f pose, float x, float y, float z, float u, float v) {
        // 15728880 is full-bright packed light.
        buffer.method_22918(pose, x, y, z).method_39415(-1).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(15728880)
                .method_22914(0.0F, 1.0F, 0.0F);
    }
}
