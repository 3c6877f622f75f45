// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client;

import static com.mojang.blaze3d.platform.InputConstants.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants.Type;

/** The client's options: the key mappings (the game's and the registered ones) and hideGui. */
public class Options {
	public final KeyMapping keyAttack = new KeyMapping("key.attack", Type.MOUSE, MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping keyUse = new KeyMapping("key.use", Type.MOUSE, MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping keyJump = new KeyMapping("key.jump", Type.KEYSYM, KEY_SPACE, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyShift = new KeyMapping("key.sneak", Type.KEYSYM, KEY_LSHIFT, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keySprint = new KeyMapping("key.sprint", Type.KEYSYM, KEY_LCONTROL, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", Type.KEYSYM, KEY_TAB, KeyMapping.Category.MULTIPLAYER);
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
	public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse, keyJump, keyShift, keySprint, keyPlayerList));
	public boolean hideGui;

	public Options() {
		for (int i = 0; i < 9; i++) {
			keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), Type.KEYSYM, KEY_1 + i, KeyMapping.Category.INVENTORY);
			keyMappings.add(keyHotbarSlots[i]);
		}
	}

	/** The mapping named "key.<name>" or ending in ".<name>" (attack, sneak, hotbar.1, grab), or null. */
	public KeyMapping key(String name) {
		return keyMappings.stream().filter(k -> k.getName().endsWith("." + name)).findFirst().orElse(null);
	}
}
