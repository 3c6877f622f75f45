// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.util;

import java.util.Arrays;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** A value with a lower-case name, as block state properties write it. */
public interface StringRepresentable {
	String getSerializedName();

	/** A codec that writes an enum constant as its serialized name. */
	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		return Codec.STRING.xmap(name -> Arrays.stream(values.get()).filter(v -> v.getSerializedName().equals(name)).findFirst()
			.orElseThrow(() -> new IllegalArgumentException("Unknown value " + name)), StringRepresentable::getSerializedName);
	}
}
