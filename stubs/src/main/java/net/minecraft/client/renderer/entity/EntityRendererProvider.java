// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

/** Makes the renderer for one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	/** What a renderer may take while it is made: baked model layers and the item models. */
	class Context {
		private final EntityRenderDispatcher dispatcher;
		private final ItemModelResolver itemModelResolver = new ItemModelResolver();

		public Context(EntityRenderDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		public ModelPart bakeLayer(ModelLayerLocation layer) {
			return dispatcher.bakeLayer(layer);
		}

		public ItemModelResolver getItemModelResolver() {
			return itemModelResolver;
		}
	}
}
