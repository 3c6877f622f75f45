// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Holds the mob's target while it stays attackable, within follow range and, for a goal that
 * must see it, out of sight no longer than the unseen memory; the target is dropped on stop.
 */
public abstract class TargetGoal extends Goal {
	protected final Mob mob;
	protected final boolean mustSee;
	protected LivingEntity targetMob;
	protected int unseenMemoryTicks = 60;
	private int unseenTicks;

	protected TargetGoal(Mob mob, boolean mustSee) {
		this.mob = mob;
		this.mustSee = mustSee;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	/** Alive, and not a spectator or creative player. */
	public static boolean canAttack(LivingEntity target) {
		return target.isAlive() && !(target instanceof Player p && (p.isSpectator() || p.isCreative()));
	}

	protected double getFollowDistance() {
		return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
		if (target == null || !canAttack(target) || mob.distanceTo(target) > getFollowDistance()) return false;
		if (mustSee) {
			if (mob.getSensing().hasLineOfSight(target)) unseenTicks = 0;
			else if (++unseenTicks > unseenMemoryTicks) return false;
		}
		mob.setTarget(target);
		return true;
	}

	@Override
	public void start() {
		unseenTicks = 0;
	}

	@Override
	public void stop() {
		mob.setTarget(null);
		targetMob = null;
	}

	public TargetGoal setUnseenMemoryTicks(int ticks) {
		unseenMemoryTicks = ticks;
		return this;
	}
}
