// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.core;

import java.util.UUID;

import com.mojang.serialization.Codec;

/** Codecs for UUIDs. */
public final class UUIDUtil {
	/** A UUID saved as its text form. */
	public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

	private UUIDUtil() {}
}
