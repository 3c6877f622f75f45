// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2fStack;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the GUI into an image (Java2D, headless): boxes, text and textures from the class path's
 * assets, each placed through the 2D pose. The image can be saved as a PNG.
 */
public class GuiGraphics {
	private static final Map<Identifier, Optional<BufferedImage>> TEXTURES = new HashMap<>();
	private final BufferedImage image;
	private final Graphics2D g;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public GuiGraphics(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		g = image.createGraphics();
	}

	public int guiWidth() { return image.getWidth(); }
	public int guiHeight() { return image.getHeight(); }
	public Matrix3x2fStack pose() { return pose; }

	public void save(Path file) throws IOException {
		ImageIO.write(image, "png", file.toFile());
	}

	/** The Java2D pen, placed by the pose, in the colour given as ARGB. */
	private Graphics2D pen(int color) {
		g.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
		g.setColor(new Color(color, true));
		return g;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		pen(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** Text with its top-left corner at x, y; the shadow is a darker copy one pixel down-right. */
	public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		if (shadow) drawString(font, text, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2, false);
		Graphics2D pen = pen(color);
		pen.setFont(font.awt);
		pen.drawString(text, x, y + font.metrics.getAscent());
	}

	public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		drawString(font, text.getString(), x, y, color, shadow);
	}

	/** Part u, v of a texture drawn at width x height, tinted by the colour; a missing texture draws nothing. */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
			int width, int height, int textureWidth, int textureHeight, int color) {
		blit(texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, color);
	}

	/** The region u, v, uWidth x vHeight of the texture, stretched over width x height. */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
			int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		blit(texture, x, y, u, v, width, height, uWidth, vHeight, textureWidth, textureHeight, -1);
	}

	private void blit(Identifier texture, int x, int y, float u, float v, int width, int height,
			int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
		BufferedImage file = texture(texture);
		if (file == null) return;
		// The PNG may hold another size than the one given: u and v are scaled to it.
		double sx = (double) file.getWidth() / textureWidth, sy = (double) file.getHeight() / textureHeight;
		int left = Math.min((int) (u * sx), file.getWidth() - 1), top = Math.min((int) (v * sy), file.getHeight() - 1);
		BufferedImage part = file.getSubimage(left, top,
				Math.clamp((int) Math.round(uWidth * sx), 1, file.getWidth() - left),
				Math.clamp((int) Math.round(vHeight * sy), 1, file.getHeight() - top));
		if (color != -1) part = tint(part, color);
		pen(-1).drawImage(part, x, y, width, height, null);
	}

	private static BufferedImage tint(BufferedImage source, int color) {
		BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int py = 0; py < source.getHeight(); py++) {
			for (int px = 0; px < source.getWidth(); px++) {
				int c = source.getRGB(px, py), mixed = 0;
				for (int shift = 0; shift < 32; shift += 8) {
					mixed |= ((c >>> shift & 0xFF) * (color >>> shift & 0xFF) / 255) << shift;
				}
				out.setRGB(px, py, mixed);
			}
		}
		return out;
	}

	private static BufferedImage texture(Identifier id) {
		return TEXTURES.computeIfAbsent(id, key -> Minecraft.getInstance().getResourceManager().getResource(key).map(resource -> {
			try (InputStream in = resource.open()) {
				return ImageIO.read(in);
			} catch (IOException e) {
				return null;
			}
		})).orElse(null);
	}

	/** The item's place: a plain 16x16 tile, as the stand-in has no item models. */
	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
	}

	/** The stack's count when over one, and the durability bar of a damaged item. */
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.getCount() > 1) {
			String count = Integer.toString(stack.getCount());
			drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
		}
		if (stack.isDamageableItem() && stack.getDamageValue() > 0) {
			int bar = Math.round(13F - stack.getDamageValue() * 13F / stack.getMaxDamage());
			fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
			fill(x + 2, y + 13, x + 2 + bar, y + 14, 0xFF40FF40);
		}
	}
}
