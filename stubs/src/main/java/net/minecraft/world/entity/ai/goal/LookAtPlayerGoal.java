// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of the type within range, for 2 to 4 seconds. */
public class LookAtPlayerGoal extends Goal {
	private final Mob mob;
	private final Class<? extends LivingEntity> type;
	private final float range;
	private LivingEntity lookAt;
	private int time;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
		this.mob = mob;
		this.type = type;
		this.range = range;
		setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextFloat() >= 0.02f) return false;
		lookAt = null;
		for (LivingEntity e : mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range), e -> e != mob && !e.isSpectator()))
			if (mob.distanceTo(e) <= range && (lookAt == null || mob.distanceToSqr(e) < mob.distanceToSqr(lookAt))) lookAt = e;
		return lookAt != null;
	}

	@Override
	public boolean canContinueToUse() {
		return lookAt.isAlive() && mob.distanceTo(lookAt) <= range && time > 0;
	}

	@Override
	public void start() {
		time = 40 + mob.getRandom().nextInt(40);
	}

	@Override
	public void tick() {
		time--;
		mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
	}
}
