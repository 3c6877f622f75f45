// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/** A named key: held or not, and the presses not yet consumed. The host's input sets it. */
public class KeyMapping {
	private final String name;
	private final InputConstants.Type type;
	private final int key;
	private final Category category;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.type = type;
		this.key = key;
		this.category = category;
	}

	public String getName() { return name; }
	public boolean isDown() { return down; }

	/** Pressing counts a click; releasing only lifts the key. */
	public void setDown(boolean down) {
		if (down && !this.down) clickCount++;
		this.down = down;
	}

	/** True once for each press since the last call. */
	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public record Category(Identifier id) {
		public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
		public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));
		public static final Category INVENTORY = register(Identifier.withDefaultNamespace("inventory"));
		public static final Category MULTIPLAYER = register(Identifier.withDefaultNamespace("multiplayer"));

		public static Category register(Identifier id) { return new Category(id); }
	}
}
