// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** A kind of item. The host calls use, useOn, interactLivingEntity and hurtEnemy on the matching input. */
public class Item {
	private final int maxStackSize;
	private final int maxDamage;
	private final float attackDamage;
	final Map<DataComponentType<?>, Object> components;

	public Item(Properties properties) {
		if (properties.id == null) throw new NullPointerException("Item id not set");
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
		this.attackDamage = properties.attackDamage;
		this.components = Map.copyOf(properties.components);
	}

	/** Right-click in the air. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** Right-click on a block. */
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	/** Right-click on a living entity. */
	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** After this item's holder hit the target. */
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
	}

	public int getDefaultMaxStackSize() { return maxStackSize; }

	public int getMaxDamage() { return maxDamage; }

	/** Added to the holder's attack damage. */
	public float getAttackDamage() { return attackDamage; }

	public static class Properties {
		private ResourceKey<Item> id;
		private int maxStackSize = 64;
		private int maxDamage;
		private float attackDamage;
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int size) {
			maxStackSize = size;
			return this;
		}

		/** Damageable items don't stack. */
		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			maxStackSize = 1;
			return this;
		}

		/** Rarity only colours the item's name in the game's tooltips, which nothing here shows. */
		public Properties rarity(Rarity rarity) {
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}

		/** A melee weapon: the damage plus the material's bonus adds to the holder's hits; the host has no swing timer for the speed. */
		public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
			this.attackDamage = attackDamage + material.attackDamageBonus();
			return this;
		}
	}
}
