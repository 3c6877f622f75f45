package com.obralia.client.mixin;

import com.obralia.client.CarryPoseState;
import com.obralia.client.ClientCarryState;
import com.obralia.client.ClientVoiceState;
import com.obralia.client.VoiceRenderState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** holder for the two voice jaw mixins. */
public final class VoiceJawMixin {
	private VoiceJawMixin() {
	}

	/** binds the player's openness and carry flag to their own render state, per frame. */
	@Mixin(LivingEntityRenderer.class)
	public static class Extract {
		/**
		 * TAIL, after vanilla has filled the state for this frame.
		 */
		@Inject(
			method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
			at = @At("TAIL")
		)
		private void repo$stampMouth(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
			// only players get a value; other entities' states are not written.
			if (!(entity instanceof Player) || !(state instanceof VoiceRenderState voice)) {
				return;
			}
			// openness is looked up by entity id with this frame's partial tick.
			voice.repo$setMouthOpen(ClientVoiceState.openness(entity.getId(), partialTick));
			// the carry flag rides the same state, for the carry arm pose.
			((CarryPoseState) state).repo$setCarrying(ClientCarryState.isCarrying(entity.getId()));
		}
	}

	/** tilts and drops the head, and shifts the hat, by the mouth openness. */
	@Mixin(HumanoidModel.class)
	public static class Animate {
		/**
		 * TAIL, and the offsets below are added to vanilla's pose rather than replacing it.
		 */
		@Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
		private void repo$openMouth(HumanoidRenderState state, CallbackInfo ci) {
			if (!(state instanceof VoiceRenderState voice)) {
				return;
			}
			float open = voice.repo$getMouthOpen();
			// near-zero openness leaves the pose untouched.
			if (open <= 0.001F) {
				return;
			}
			HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
			// head tilts down with a small drop and jitter; hat moves the other way
			float jitter = Minecraft.getInstance().level == null
				? 0.0F
				: Mth.sin(Minecraft.getInstance().level.getGameTime() * 0.9F) * 0.02F * open;
			// at openness 1 the head tips 0.28 rad plus jitter and drops 0.6; model y grows
			// downward.
			model.head.xRot += open * 0.28F + jitter;
			model.head.y += open * 0.6F;
			// the hat moves against the head: at openness 1 it tips back 0.1 rad and rises 0.35.
			model.hat.xRot -= open * 0.1F;
			model.hat.y -= open * 0.35F;
		}
	}
}
