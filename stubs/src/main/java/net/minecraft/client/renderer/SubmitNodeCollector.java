// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

/** Takes what renderers submit for a frame; the stand-in records each submission as a line of text. */
public class SubmitNodeCollector {
	public final List<String> submitted = new ArrayList<>();

	/**
	 * A posed model: its visible cubes, tint, the parts turned away from their baked pose and, when some
	 * parts are hidden, the visible ones ("shows face3").
	 */
	public void submitModel(EntityModel<?> model, PoseStack poseStack, RenderType renderType, int light, int overlay, int tint,
			int outline) {
		StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "model %s cubes=%d tint=%08x", renderType,
			model.root().visibleCubes(), tint));
		model.root().describePose("root", line);
		List<String> shown = new ArrayList<>();
		if (model.root().shownParts("root", shown)) line.append(" shows ").append(String.join(",", shown));
		submitted.add(line.toString());
	}

	/** Runs the geometry callback at once and counts the vertices it emits. */
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		int[] vertices = {0};
		renderer.render(poseStack.last(), new VertexConsumer() {
			@Override
			public VertexConsumer addVertex(float x, float y, float z) {
				vertices[0]++;
				return this;
			}

			@Override
			public VertexConsumer setColor(int argb) {
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float v) {
				return this;
			}

			@Override
			public VertexConsumer setOverlay(int overlay) {
				return this;
			}

			@Override
			public VertexConsumer setLight(int light) {
				return this;
			}

			@Override
			public VertexConsumer setNormal(float x, float y, float z) {
				return this;
			}
		});
		submitted.add("geometry " + renderType + " vertices=" + vertices[0]);
	}

	public void submitItem(PoseStack poseStack, ItemDisplayContext context, Identifier item, int light, int overlay, int outline) {
		submitted.add(String.format(Locale.ROOT, "item %s %s light=%06x", item, context, light));
	}

	public void submitNameTag(PoseStack poseStack, Component text, int light) {
		submitted.add("name \"" + text.getString() + "\"");
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}
}
