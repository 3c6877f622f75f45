// Stand-in for Forge, not the real class: only what the mod calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted while the client sets up its entity rendering; each fills the map it is given. */
public final class EntityRenderersEvent {
	private EntityRenderersEvent() {}

	public record RegisterLayerDefinitions(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
		public static final EventBus<RegisterLayerDefinitions> BUS = EventBus.create(RegisterLayerDefinitions.class);

		public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
			layers.put(layer, definition);
		}
	}

	public record RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> renderers) {
		public static final EventBus<RegisterRenderers> BUS = EventBus.create(RegisterRenderers.class);

		public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
			renderers.put(type, provider);
		}
	}

	/** After the renderers are built: the players' renderers, one per model type, take extra layers. */
	public record AddLayers(EntityRendererProvider.Context getContext, Map<PlayerModelType, AvatarRenderer<?>> playerRenderers) {
		public static final EventBus<AddLayers> BUS = EventBus.create(AddLayers.class);

		public Set<PlayerModelType> getModelTypes() { return playerRenderers.keySet(); }

		public AvatarRenderer<?> getPlayerRenderer(PlayerModelType type) { return playerRenderers.get(type); }
	}
}
