// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft;

/** Text colours (with their RGB value) and formats. */
public enum ChatFormatting {
	DARK_RED(0xAA0000), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), GREEN(0x55FF55), AQUA(0x55FFFF),
	RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), BOLD(null);

	private final Integer color;

	ChatFormatting(Integer color) {
		this.color = color;
	}

	/** The RGB value, or null for a format. */
	public Integer getColor() { return color; }
}
