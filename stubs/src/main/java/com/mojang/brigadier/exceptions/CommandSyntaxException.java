// Stand-in for Brigadier, not the real class: only what the mod calls.
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or run. */
public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
