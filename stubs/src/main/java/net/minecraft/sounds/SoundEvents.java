// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** The game's own sounds the mod plays, named after their fields. */
public final class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = of("amethyst_block_chime");
	public static final SoundEvent ANVIL_LAND = of("anvil_land");
	public static final SoundEvent ARROW_HIT = of("arrow_hit");
	public static final SoundEvent ARROW_SHOOT = of("arrow_shoot");
	public static final SoundEvent BEACON_ACTIVATE = of("beacon_activate");
	public static final SoundEvent BOOK_PAGE_TURN = of("book_page_turn");
	public static final SoundEvent CHAIN_BREAK = of("chain_break");
	public static final SoundEvent FIRECHARGE_USE = of("firecharge_use");
	public static final SoundEvent FIREWORK_ROCKET_BLAST = of("firework_rocket_blast");
	public static final SoundEvent FIRE_EXTINGUISH = of("fire_extinguish");
	public static final SoundEvent GHAST_SCREAM = of("ghast_scream");
	public static final SoundEvent GLASS_BREAK = of("glass_break");
	public static final SoundEvent HOGLIN_DEATH = of("hoglin_death");
	public static final SoundEvent IRON_DOOR_OPEN = of("iron_door_open");
	public static final SoundEvent IRON_TRAPDOOR_CLOSE = of("iron_trapdoor_close");
	public static final SoundEvent ITEM_PICKUP = of("item_pickup");
	public static final SoundEvent PISTON_CONTRACT = of("piston_contract");
	public static final SoundEvent PLAYER_ATTACK_CRIT = of("player_attack_crit");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = of("player_attack_knockback");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = of("player_attack_sweep");
	public static final SoundEvent PLAYER_ATTACK_WEAK = of("player_attack_weak");
	public static final SoundEvent PLAYER_LEVELUP = of("player_levelup");
	public static final SoundEvent RAVAGER_ROAR = of("ravager_roar");
	public static final SoundEvent SNOWBALL_THROW = of("snowball_throw");
	public static final SoundEvent SPIDER_AMBIENT = of("spider_ambient");
	public static final SoundEvent TNT_PRIMED = of("tnt_primed");
	public static final SoundEvent TOTEM_USE = of("totem_use");
	public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui_toast_challenge_complete");
	public static final SoundEvent WARDEN_ROAR = of("warden_roar");
	public static final SoundEvent WOODEN_DOOR_CLOSE = of("wooden_door_close");
	public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("generic_explode"));
	public static final Holder<SoundEvent> ITEM_BREAK = Holder.direct(of("item_break"));
	public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(of("note_block_bass"));
	public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("note_block_bell"));
	public static final Holder<SoundEvent> NOTE_BLOCK_BIT = Holder.direct(of("note_block_bit"));
	public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(of("note_block_chime"));
	public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(of("note_block_hat"));
	public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(of("ui_button_click"));

	private SoundEvents() {}

	private static SoundEvent of(String name) {
		// Each id here is the field name in lower case, such as minecraft:arrow_hit, and nothing
		// is added to a sound registry, unlike Minecraft, whose ids are dotted paths such as
		// entity.arrow.hit and whose events are registered.
		return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
	}
}
