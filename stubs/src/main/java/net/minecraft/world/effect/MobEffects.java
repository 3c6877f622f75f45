// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The effects the mod gives: slowness and weakness through attributes, the others read where they act. */
public final class MobEffects {
	public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("slowness", Attributes.MOVEMENT_SPEED, -0.15, Operation.ADD_MULTIPLIED_TOTAL));
	public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness", Attributes.ATTACK_DAMAGE, -4, Operation.ADD_VALUE));
	/** A blind mob sees nobody (Sensing). */
	public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("blindness"));
	/** Lifts instead of letting fall (LivingEntity.travel). */
	public static final Holder<MobEffect> LEVITATION = Holder.direct(new MobEffect("levitation"));

	private MobEffects() {}
}
