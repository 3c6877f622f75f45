// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted by the host before and after each server tick and each client tick. */
public final class TickEvent {
	private TickEvent() {}

	public static final class ServerTickEvent {
		private ServerTickEvent() {}

		public record Pre(MinecraftServer server) {
			public static final EventBus<Pre> BUS = EventBus.create(Pre.class);
		}

		public record Post(MinecraftServer server) {
			public static final EventBus<Post> BUS = EventBus.create(Post.class);
		}
	}

	public static final class ClientTickEvent {
		private ClientTickEvent() {}

		public record Pre() {
			public static final EventBus<Pre> BUS = EventBus.create(Pre.class);
		}

		public record Post() {
			public static final EventBus<Post> BUS = EventBus.create(Post.class);
		}
	}
}
