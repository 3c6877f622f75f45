// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import org.joml.Vector3fc;

/** An item model drawn by code rather than from a model file. */
public interface SpecialModelRenderer<T> {
	void getExtents(Consumer<Vector3fc> output);

	interface Unbaked {
		SpecialModelRenderer<?> bake(BakingContext context);

		MapCodec<? extends Unbaked> type();
	}

	interface BakingContext {
	}
}
