// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.state;

/** The camera of the frame; the mod's renderers only hand it on. */
public class CameraRenderState {
}
