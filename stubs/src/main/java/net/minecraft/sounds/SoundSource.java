// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.sounds;

/** The volume channel a sound plays on. */
public enum SoundSource { MASTER, MUSIC, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, UI }
