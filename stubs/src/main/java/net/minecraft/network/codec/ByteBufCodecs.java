// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import io.netty.buffer.ByteBuf;

/** Codecs for plain values. */
public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	/** 7 bits a byte, low bits first, the high bit set while more follow; a negative int takes five bytes. */
	public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

	private ByteBufCodecs() {}

	private static void writeVarInt(ByteBuf buf, int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	private static int readVarInt(ByteBuf buf) {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	/** A value known by its index, written as a VarInt. */
	public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
		return VAR_INT.map(byId::apply, toId::applyAsInt);
	}

	/** A list: its size as a VarInt, then each element. */
	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, StreamCodec<B, List<V>>> list() {
		return element -> StreamCodec.of((buf, list) -> {
			writeVarInt(buf, list.size());
			for (V v : list) element.encode(buf, v);
		}, buf -> {
			int n = readVarInt(buf);
			var out = new ArrayList<V>(n);
			for (int i = 0; i < n; i++) out.add(element.decode(buf));
			return out;
		});
	}
}
