// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.Optional;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * A player on either side: its profile, inventory (the main hand is the selected slot), hunger,
 * item cooldowns and game mode. Creative and spectator players take no damage.
 */
public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	protected GameType gameMode = GameType.SURVIVAL;
	private Optional<GlobalPos> lastDeathLocation = Optional.empty();

	protected Player(Level level, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = gameProfile;
		setUUID(gameProfile.id());
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.name());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public GameType gameMode() {
		return gameMode;
	}

	public boolean isCreative() {
		return gameMode() == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameMode() == GameType.SPECTATOR;
	}

	// lying (the swimming pose) it is as high as it is wide
	@Override
	public EntityDimensions getDimensions(Pose pose) {
		EntityDimensions standing = super.getDimensions(pose);
		return pose == Pose.SWIMMING ? new EntityDimensions(standing.width(), standing.width(), standing.width() * 2 / 3) : standing;
	}

	public Optional<GlobalPos> getLastDeathLocation() {
		return lastDeathLocation;
	}

	public void setLastDeathLocation(Optional<GlobalPos> location) {
		lastDeathLocation = location;
	}

	/** A line on this player's screen, in chat or on the action bar; shown by the client's player. */
	public void displayClientMessage(Component message, boolean actionBar) {
	}

	/** Throws the stack from the eyes, the way the player looks. */
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setDeltaMovement(getLookAngle().scale(0.3));
		level().addFreshEntity(item);
		return item;
	}

	/** A left-click hit: the fist's 1 plus the held item's damage; a hurt living target lets the item act. */
	public void attack(Entity target) {
		ItemStack stack = getMainHandItem();
		if (level() instanceof ServerLevel server && target.hurtServer(server, damageSources().playerAttack(this), 1 + stack.getItem().getAttackDamage())
				&& target instanceof LivingEntity living) stack.getItem().hurtEnemy(stack, living, this);
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
		else super.setItemSlot(slot, stack);
	}

	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return isCreative() || isSpectator() || super.isInvulnerableTo(level, source);
	}

	@Override
	public void tick() {
		super.tick();
		inventory.tick();
		cooldowns.tick();
	}
}
