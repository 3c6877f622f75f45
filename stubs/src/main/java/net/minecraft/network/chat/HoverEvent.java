// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.chat;

/** What hovering over a piece of chat shows. */
public interface HoverEvent {
	record ShowText(Component value) implements HoverEvent {}
}
