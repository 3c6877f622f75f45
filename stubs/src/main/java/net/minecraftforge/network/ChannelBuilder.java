// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.payload.PayloadFlow;

/** Starts a channel: its name, then the payloads in each direction. */
public final class ChannelBuilder {
	private ChannelBuilder() {}

	public static ChannelBuilder named(Identifier name) {
		return new ChannelBuilder();
	}

	public ChannelBuilder networkProtocolVersion(int version) {
		return this;
	}

	public PayloadFlow payloadChannel() {
		return new PayloadFlow(new Channel<>());
	}
}
