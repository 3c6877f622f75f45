// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client;

/** How far the frame lies between two game ticks. */
public interface DeltaTracker {
	/** The host draws right after a tick, so the frame shows the tick's own state. */
	DeltaTracker ONE = runsNormally -> 1.0F;

	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
