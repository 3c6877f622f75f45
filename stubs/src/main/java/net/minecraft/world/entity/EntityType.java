// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, and its size. */
public class EntityType<T extends Entity> {
	public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25f, 0.25f);
	public static final EntityType<ArmorStand> ARMOR_STAND = vanilla("armor_stand", ArmorStand::new, 0.5f, 1.975f);
	/** Players are made by the server, not by their type. */
	public static final EntityType<Player> PLAYER = Registry.register(BuiltInRegistries.ENTITY_TYPE, key("player").identifier(),
			new EntityType<>(null, EntityDimensions.scalable(0.6f, 1.8f).withEyeHeight(1.62f), key("player")));

	private final EntityFactory<T> factory;
	private final EntityDimensions dimensions;
	private final ResourceKey<EntityType<?>> key;

	private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, ResourceKey<EntityType<?>> key) {
		this.factory = factory;
		this.dimensions = dimensions;
		this.key = key;
	}

	/** A new entity of this type, not yet added to the level; null when the type can't be made. */
	public T create(Level level, EntitySpawnReason reason) {
		return factory == null ? null : factory.create(this, level);
	}

	public EntityDimensions getDimensions() { return dimensions; }

	public String getDescriptionId() {
		return "entity." + key.identifier().getNamespace() + "." + key.identifier().getPath();
	}

	@Override public String toString() { return key.identifier().toString(); }

	private static ResourceKey<EntityType<?>> key(String name) {
		return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
	}

	private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key(name).identifier(), Builder.of(factory, MobCategory.MISC).sized(width, height).build(key(name)));
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> sized(float width, float height) {
			dimensions = EntityDimensions.scalable(width, height);
			return this;
		}

		/** How far clients track it; one JVM shares the entities, so it changes nothing here. */
		public Builder<T> clientTrackingRange(int chunks) { return this; }

		/** How often its position is sent; one JVM shares the entities, so it changes nothing here. */
		public Builder<T> updateInterval(int ticks) { return this; }

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			return new EntityType<>(factory, dimensions, key);
		}
	}
}
