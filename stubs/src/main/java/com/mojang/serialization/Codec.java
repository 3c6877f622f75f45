// Stand-in for DataFixerUpper, not the real class: only what the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Turns a value into a Gson tree and back. decode throws a RuntimeException on malformed input. */
public interface Codec<A> {
	Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
	Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
	Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

	JsonElement encode(A value);

	A decode(JsonElement json);

	static <A> Codec<A> of(Function<? super A, ? extends JsonElement> encoder, Function<JsonElement, ? extends A> decoder) {
		return new Codec<>() {
			@Override public JsonElement encode(A value) { return encoder.apply(value); }
			@Override public A decode(JsonElement json) { return decoder.apply(json); }
		};
	}

	/** A codec for another type, converted on the way in and out. */
	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
	}

	/** A required field of a JSON object. */
	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of((value, object) -> object.add(name, encode(value)), object -> {
			if (!object.has(name)) throw new IllegalArgumentException("Missing field " + name);
			return decode(object.get(name));
		});
	}

	/** A field that may be absent: absent reads as the default, and the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.of((value, object) -> {
			if (!defaultValue.equals(value)) object.add(name, encode(value));
		}, object -> object.has(name) ? decode(object.get(name)) : defaultValue);
	}
}
