// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * The client's copy of a player: same id and UUID as the server's player, brought in step with it
 * each client tick; health, game mode, size and items are read from it.
 */
public class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
	private final ServerPlayer source;

	public AbstractClientPlayer(ClientLevel level, ServerPlayer source) {
		super(level, source.getGameProfile());
		this.source = source;
		setId(source.getId());
		sync();
	}

	public ServerPlayer source() { return source; }

	/** Position, rotation, motion, pose and key flags, as the server's player has them now. */
	public void sync() {
		setPose(source.getPose());
		snapTo(source.xo, source.yo, source.zo, source.yRotO, source.xRotO);
		setPos(source.position());
		setYRot(source.getYRot());
		setXRot(source.getXRot());
		yHeadRot = source.yHeadRot;
		yBodyRot = source.yBodyRot;
		setDeltaMovement(source.getDeltaMovement());
		setOnGround(source.onGround());
		setShiftKeyDown(source.isShiftKeyDown());
		setSprinting(source.isSprinting());
		tickCount = source.tickCount;
	}

	@Override public float getHealth() { return source.getHealth(); }
	// The source is still null while the entity's own constructor asks for these two.
	@Override public float getMaxHealth() { return source == null ? super.getMaxHealth() : source.getMaxHealth(); }
	@Override public GameType gameMode() { return source.gameMode(); }
	@Override public Inventory getInventory() { return source.getInventory(); }
	@Override public ItemStack getItemBySlot(EquipmentSlot slot) { return source.getItemBySlot(slot); }
	@Override public EntityDimensions getDimensions(Pose pose) { return source == null ? super.getDimensions(pose) : source.getDimensions(pose); }
}
