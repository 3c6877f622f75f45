// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity.state;

/** Body facing, head look (relative to the body, degrees) and walk cycle. */
public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot;
	public float yRot;
	public float xRot;
	public float walkAnimationPos;
	public float walkAnimationSpeed;
}
