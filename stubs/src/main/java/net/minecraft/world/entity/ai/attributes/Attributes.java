// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** The attributes the mod reads and changes. */
public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20, 1, 1024);
	public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7, 0, 1024);
	public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2, 0, 2048);
	public static final Holder<Attribute> ATTACK_KNOCKBACK = of("attack_knockback", 0, 0, 5);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0, 0, 1);
	public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32, 0, 2048);
	public static final Holder<Attribute> SCALE = of("scale", 1, 0.0625, 16);

	private Attributes() {}

	private static Holder<Attribute> of(String name, double value, double min, double max) {
		return Holder.direct(new Attribute(name, value, min, max));
	}
}
