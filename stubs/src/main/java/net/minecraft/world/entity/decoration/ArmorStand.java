// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A stand that wears items and shows a name. */
public class ArmorStand extends LivingEntity {
	public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
		super(type, level);
	}

	public ArmorStand(Level level, double x, double y, double z) {
		this(EntityType.ARMOR_STAND, level);
		setPos(x, y, z);
	}

	/** Nothing draws the base plate in the stand-in. */
	public void setNoBasePlate(boolean noBasePlate) {
	}
}
