// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package com.mojang.blaze3d.platform;

/** Key codes (GLFW's numbering) and the kinds of input a key mapping can listen to. */
public final class InputConstants {
	public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1;
	public static final int KEY_SPACE = 32, KEY_1 = 49, KEY_G = 71, KEY_Q = 81, KEY_TAB = 258, KEY_LSHIFT = 340, KEY_LCONTROL = 341;

	private InputConstants() {
	}

	public enum Type { KEYSYM, MOUSE }
}
