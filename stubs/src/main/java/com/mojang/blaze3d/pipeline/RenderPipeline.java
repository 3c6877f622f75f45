// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package com.mojang.blaze3d.pipeline;

/** A named way of drawing; the stand-in only tells pipelines apart by name. */
public record RenderPipeline(String name) {
}
