// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

/** The player profile a head item carries. */
public record ResolvableProfile(GameProfile profile) {
	public static ResolvableProfile createResolved(GameProfile profile) {
		return new ResolvableProfile(profile);
	}
}
