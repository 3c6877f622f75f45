// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** How fast the limbs swing and how far along the swing they are, eased toward the walking speed. */
public class WalkAnimationState {
	private float speedOld, speed, position;

	public void update(float targetSpeed, float ease) {
		speedOld = speed;
		speed += (targetSpeed - speed) * ease;
		position += speed;
	}

	public float speed(float partialTick) { return Mth.lerp(partialTick, speedOld, speed); }
	public float position(float partialTick) { return position - speed * (1 - partialTick); }
}
