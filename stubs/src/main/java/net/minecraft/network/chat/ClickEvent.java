// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.chat;

/** What clicking a piece of chat does. */
public interface ClickEvent {
	record RunCommand(String command) implements ClickEvent {}
}
