// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.network.payload;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.network.Channel;

/** Adds payloads to a channel, each with its codec and its handler, then builds it. */
public final class PayloadFlow {
	private final Channel<CustomPacketPayload> channel;

	public PayloadFlow(Channel<CustomPacketPayload> channel) {
		this.channel = channel;
	}

	public PayloadFlow play() {
		return this;
	}

	public PayloadFlow serverbound() {
		return this;
	}

	public PayloadFlow clientbound() {
		return this;
	}

	public <T extends CustomPacketPayload> PayloadFlow addMain(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Channel.Context> handler) {
		channel.add(type, codec, handler);
		return this;
	}

	public Channel<CustomPacketPayload> build() {
		return channel;
	}
}
