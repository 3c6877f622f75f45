// Stand-in for Brigadier, not the real class: only what the mod calls.
package com.mojang.brigadier.context;

/** The source of one command run. */
public record CommandContext<S>(S getSource) {}
