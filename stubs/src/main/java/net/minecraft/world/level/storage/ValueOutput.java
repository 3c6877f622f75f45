// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/** Where an entity writes its saved data: named values in a JSON object. */
public class ValueOutput {
	public final JsonObject data;

	public ValueOutput(JsonObject data) {
		this.data = data;
	}

	public void putString(String key, String value) { data.addProperty(key, value); }
	public void putInt(String key, int value) { data.addProperty(key, value); }
	public void putBoolean(String key, boolean value) { data.addProperty(key, value); }

	public <T> void store(String key, Codec<T> codec, T value) {
		data.add(key, codec.encode(value));
	}
}
