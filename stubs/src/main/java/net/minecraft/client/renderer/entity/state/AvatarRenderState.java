// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
	public boolean isSpectator;
}
