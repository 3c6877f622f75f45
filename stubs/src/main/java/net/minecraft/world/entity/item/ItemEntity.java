// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An item lying in the world: it falls and slides, a player who touches it picks up what fits
 * in their inventory, and it vanishes after 5 minutes unless its lifetime is unlimited.
 */
public class ItemEntity extends Entity {
	private static final int LIFETIME = 6000;
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private boolean unlimited;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		item = stack;
		setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	public void setUnlimitedLifetime() { unlimited = true; }

	@Override
	public void tick() {
		super.tick();
		if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double friction = onGround() ? 0.588 : 0.98;
		setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
		if (!(level() instanceof ServerLevel level)) return;
		for (Player player : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(1, 0.5, 1))) {
			if (player.isSpectator() || !player.isAlive()) continue;
			player.getInventory().add(item);
			if (item.isEmpty()) {
				discard();
				return;
			}
		}
		if (!unlimited && ++age >= LIFETIME) discard();
	}
}
