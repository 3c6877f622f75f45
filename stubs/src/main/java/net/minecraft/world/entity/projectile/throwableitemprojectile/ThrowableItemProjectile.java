// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown item: each tick it flies along its motion, losing 1% to drag and 0.03 to gravity, and
 * the first block or pickable entity (not its thrower) in its way is handed to onHit.
 */
public abstract class ThrowableItemProjectile extends Entity implements ItemSupplier {
	private ItemStack item;
	private Entity owner;

	protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
		super(type, level);
	}

	protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack stack) {
		this(type, level);
		setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
		this.owner = owner;
		item = stack.copy();
		item.setCount(1);
	}

	protected abstract Item getDefaultItem();

	@Override
	public ItemStack getItem() { return item != null ? item : new ItemStack(getDefaultItem()); }

	/** Sets it flying where the rotation points, at the velocity, plus the shooter's own motion. */
	public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
		Vec3 spread = new Vec3(random.nextDouble() - 0.5, random.nextDouble() - 0.5, random.nextDouble() - 0.5).scale(0.015 * inaccuracy);
		Vec3 motion = Vec3.directionFromRotation(xRot, yRot).add(spread).scale(velocity);
		Vec3 carried = shooter.getDeltaMovement();
		setDeltaMovement(motion.add(carried.x, shooter.onGround() ? 0 : carried.y, carried.z));
		setYRot(yRot);
		setXRot(xRot);
	}

	@Override
	public void tick() {
		super.tick();
		Vec3 from = position(), to = from.add(getDeltaMovement());
		HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
		EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(this, from, to, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1),
				e -> e != owner && e.isPickable() && !e.isSpectator(), Double.MAX_VALUE);
		if (entityHit != null) hit = entityHit;
		if (hit.getType() != HitResult.Type.MISS) {
			onHit(hit);
			if (isRemoved()) return;
		}
		setPos(to);
		setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -0.03, 0));
	}

	protected void onHit(HitResult result) {
	}
}
