// Stand-in for DataFixerUpper, not the real class: only what the mod calls.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Writes a value as fields into a JSON object and reads it back from them. */
public abstract class MapCodec<A> {
	public abstract void encode(A value, JsonObject into);

	public abstract A decode(JsonObject from);

	public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
		return new MapCodec<>() {
			@Override public void encode(A value, JsonObject into) { encoder.accept(value, into); }
			@Override public A decode(JsonObject from) { return decoder.apply(from); }
		};
	}

	/** This field of a record, read from the record by the getter. */
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	/** The fields as a whole JSON object. */
	public Codec<A> codec() {
		return Codec.of(value -> {
			JsonObject object = new JsonObject();
			encode(value, object);
			return object;
		}, json -> decode(json.getAsJsonObject()));
	}
}
