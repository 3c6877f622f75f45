// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How a piece of text looks and what it does; null colour means inherited. */
public record Style(Integer color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
	public static final Style EMPTY = new Style(null, false, null, null);

	public Style withColor(ChatFormatting f) { return new Style(f.getColor(), bold, clickEvent, hoverEvent); }
	public Style withBold(boolean b) { return new Style(color, b, clickEvent, hoverEvent); }
	public Style withClickEvent(ClickEvent e) { return new Style(color, bold, e, hoverEvent); }
	public Style withHoverEvent(HoverEvent e) { return new Style(color, bold, clickEvent, e); }

	/** This style with a colour or bold laid over it. */
	public Style applyFormat(ChatFormatting f) {
		return f == ChatFormatting.BOLD ? withBold(true) : withColor(f);
	}
}
