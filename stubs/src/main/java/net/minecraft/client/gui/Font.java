// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/** The game's text font, here a small Java2D sans-serif face with its metrics. */
public class Font {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
	final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

	public int width(String text) {
		return metrics.stringWidth(text);
	}

	public int width(Component text) {
		return width(text.getString());
	}
}
