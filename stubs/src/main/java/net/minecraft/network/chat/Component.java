// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.network.chat;

/** A piece of text: its own content, its style and the pieces appended to it. */
public interface Component {
	/** The plain text, translations resolved, appended pieces included. */
	String getString();

	MutableComponent copy();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/** Text looked up by key in the lang files, with %s / %1$s filled from the arguments. */
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args);
	}
}
