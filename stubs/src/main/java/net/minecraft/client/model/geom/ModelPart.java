// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

/** A baked model part: its cubes, its named children, its pose (pixels, radians) and visibility. */
public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public boolean visible = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private final PartPose initialPose;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initialPose) {
		this.cubes = cubes;
		this.children = children;
		this.initialPose = initialPose;
		resetPose();
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null) {
			throw new NoSuchElementException("Can't find part " + name);
		}
		return child;
	}

	/** Puts this part and its children back to the pose they were baked with. */
	public void resetPose() {
		x = initialPose.x();
		y = initialPose.y();
		z = initialPose.z();
		xRot = initialPose.xRot();
		yRot = initialPose.yRot();
		zRot = initialPose.zRot();
		children.values().forEach(ModelPart::resetPose);
	}

	/** Moves to the part's pivot (16 pixels a block) and turns by its rotation, z then y then x. */
	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
	}

	/** Cubes drawn: those of this part and its children, none below a hidden part. */
	public int visibleCubes() {
		if (!visible) {
			return 0;
		}
		int count = cubes.size();
		for (ModelPart child : children.values()) {
			count += child.visibleCubes();
		}
		return count;
	}

	/** Adds the names of the visible parts that hold cubes; true when a part here or below is hidden. */
	public boolean shownParts(String name, List<String> shown) {
		if (!visible) {
			return true;
		}
		if (!cubes.isEmpty()) {
			shown.add(name);
		}
		boolean hidden = false;
		for (Map.Entry<String, ModelPart> child : children.entrySet()) {
			hidden |= child.getValue().shownParts(child.getKey(), shown);
		}
		return hidden;
	}

	/** Appends " name(xRot,yRot,zRot)" for each visible part turned away from its baked pose. */
	public void describePose(String name, StringBuilder out) {
		if (!visible) {
			return;
		}
		if (xRot != initialPose.xRot() || yRot != initialPose.yRot() || zRot != initialPose.zRot()) {
			out.append(String.format(Locale.ROOT, " %s(%.2f,%.2f,%.2f)", name, xRot, yRot, zRot));
		}
		children.forEach((childName, child) -> child.describePose(childName, out));
	}

	/** A box from its corner and size in pixels, with its texture offset. */
	public record Cube(float x, float y, float z, float width, float height, float depth, int u, int v) {
	}
}
