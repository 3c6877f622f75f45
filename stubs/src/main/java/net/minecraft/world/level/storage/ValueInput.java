// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/** Where an entity reads its saved data back from; a missing or unreadable value is absent. */
public class ValueInput {
	private final JsonObject data;

	public ValueInput(JsonObject data) {
		this.data = data;
	}

	public <T> Optional<T> read(String key, Codec<T> codec) {
		try {
			return data.has(key) ? Optional.ofNullable(codec.decode(data.get(key))) : Optional.empty();
		} catch (RuntimeException e) {
			return Optional.empty();
		}
	}

	public Optional<Integer> getInt(String key) { return read(key, Codec.INT); }
	public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
	public boolean getBooleanOr(String key, boolean fallback) { return read(key, Codec.BOOL).orElse(fallback); }
	public String getStringOr(String key, String fallback) { return read(key, Codec.STRING).orElse(fallback); }
}
