// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	/** No hurt or flash tint. */
	public static final int NO_OVERLAY = 0;

	private OverlayTexture() {
	}
}
