// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;

/** Prints each sound the client plays, as heard by the local player; nothing is played. */
public class SoundManager {
	public void play(SimpleSoundInstance sound) {
		Minecraft mc = Minecraft.getInstance();
		String who = mc.player == null ? "client" : mc.player.getName().getString();
		ServerPlayer.OUTPUT.accept(who + " sound: " + sound.sound().location());
	}
}
