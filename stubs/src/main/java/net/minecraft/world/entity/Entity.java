// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything that lives in a level apart from blocks: id, UUID, position and the last tick's,
 * rotation, motion, a box from its dimensions, synched data, vehicle and passengers, fire.
 * {@link #move} stops it at blocks that block motion.
 */
public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	private EntityDimensions dimensions;
	private Vec3 position = Vec3.ZERO;
	private AABB bb;
	public double xo, yo, zo;
	private float yRot, xRot;
	public float yRotO, xRotO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean onGround;
	public boolean horizontalCollision, verticalCollision, verticalCollisionBelow;
	/** Set when the server changed its motion; the shared entity already has it. */
	public boolean hurtMarked;
	public boolean noPhysics;
	public int tickCount;
	private RemovalReason removalReason;
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();
	private Pose pose = Pose.STANDING;
	private Component customName;
	private boolean customNameVisible, invisible, noGravity, invulnerable, shiftKeyDown, sprinting;
	private int remainingFireTicks;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		dimensions = type.getDimensions();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
		setPos(0, 0, 0);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
	}

	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return level.damageSources(); }

	// --- position, rotation, size ---

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		bb = dimensions.makeBoundingBox(x, y, z);
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public BlockPos blockPosition() { return BlockPos.containing(position); }
	public int getBlockX() { return blockPosition().getX(); }
	public int getBlockZ() { return blockPosition().getZ(); }
	public double getEyeY() { return position.y + dimensions.eyeHeight(); }
	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public float getYRot(float partialTick) { return Mth.rotLerp(partialTick, yRotO, yRot); }
	public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
	/**
	 * The partial tick is ignored, so this gives the current look, unlike Minecraft, which turns
	 * the view between last tick's rotation and this one's.
	 */
	public Vec3 getViewVector(float partialTick) { return getLookAngle(); }

	/** Moves it there at once, with no in-between for this tick. */
	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
		setOldPosAndRot();
	}

	public void teleportTo(double x, double y, double z) {
		snapTo(x, y, z, yRot, xRot);
	}

	public void setOldPosAndRot() {
		xo = getX();
		yo = getY();
		zo = getZ();
		yRotO = yRot;
		xRotO = xRot;
	}

	public AABB getBoundingBox() { return bb; }
	public float getBbWidth() { return dimensions.width(); }
	public float getBbHeight() { return dimensions.height(); }
	public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

	public void refreshDimensions() {
		dimensions = getDimensions(pose);
		setPos(getX(), getY(), getZ());
	}

	public Pose getPose() { return pose; }

	public void setPose(Pose pose) {
		this.pose = pose;
		refreshDimensions();
	}

	public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
	public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

	// --- motion ---

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
	public boolean onGround() { return onGround; }
	public void setOnGround(boolean onGround) { this.onGround = onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	/**
	 * Moves it by the motion, axis by axis (y, x, z), stopping each at the first block that
	 * blocks motion; the motion is cut on every axis it was stopped on.
	 */
	public void move(MoverType type, Vec3 motion) {
		if (noPhysics) {
			setPos(position.add(motion));
			return;
		}
		// Each block whose state blocks motion counts as a full cube, with no step-up, entity
		// boxes or fall damage; Minecraft uses each block's collision shape, lets an entity step
		// up its step height and checks fall damage after moving.
		List<AABB> blocks = new ArrayList<>();
		AABB area = bb.expandTowards(motion);
		for (int x = Mth.floor(area.minX); x <= Mth.floor(area.maxX); x++)
			for (int y = Mth.floor(area.minY); y <= Mth.floor(area.maxY); y++)
				for (int z = Mth.floor(area.minZ); z <= Mth.floor(area.maxZ); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					if (level.getBlockState(pos).blocksMotion()) blocks.add(new AABB(pos));
				}
		double dy = clipAxis(blocks, bb, 1, motion.y);
		// Here x always goes before z, where Minecraft moves along the larger of x and z first,
		// after y.
		double dx = clipAxis(blocks, bb.move(0, dy, 0), 0, motion.x);
		double dz = clipAxis(blocks, bb.move(dx, dy, 0), 2, motion.z);
		setPos(getX() + dx, getY() + dy, getZ() + dz);
		horizontalCollision = dx != motion.x || dz != motion.z;
		verticalCollision = dy != motion.y;
		verticalCollisionBelow = verticalCollision && motion.y < 0;
		onGround = verticalCollisionBelow;
		setDeltaMovement(dx != motion.x ? 0 : deltaMovement.x, dy != motion.y ? 0 : deltaMovement.y, dz != motion.z ? 0 : deltaMovement.z);
	}

	/** How far the box can go along the axis (0 x, 1 y, 2 z) before it meets one of the blocks. */
	private static double clipAxis(List<AABB> blocks, AABB box, int axis, double d) {
		double[] b = corners(box);
		for (AABB block : blocks) {
			double[] k = corners(block);
			boolean across = true;
			for (int i = 0; i < 3; i++) if (i != axis && (k[i] >= b[i + 3] - 1e-7 || k[i + 3] <= b[i] + 1e-7)) across = false;
			if (!across) continue;
			if (d > 0 && k[axis] >= b[axis + 3] - 1e-7) d = Math.min(d, Math.max(0, k[axis] - b[axis + 3]));
			else if (d < 0 && k[axis + 3] <= b[axis] + 1e-7) d = Math.max(d, Math.min(0, k[axis + 3] - b[axis]));
		}
		return d;
	}

	private static double[] corners(AABB a) {
		return new double[] {a.minX, a.minY, a.minZ, a.maxX, a.maxY, a.maxZ};
	}

	// --- ticking, fire, removal ---

	public void tick() {
		// Only the old position, the tick count and burning are handled: unlike Minecraft's base
		// tick, nothing puts the fire out in water or deals with falling below the world.
		setOldPosAndRot();
		tickCount++;
		if (remainingFireTicks > 0) {
			if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) hurtServer(server, damageSources().onFire(), 1);
			remainingFireTicks--;
		}
	}

	public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
	public void clearFire() { remainingFireTicks = 0; }
	public boolean isOnFire() { return remainingFireTicks > 0; }

	public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

	/** Takes it out of its level, off its vehicle and from under its passengers. */
	public void remove(RemovalReason reason) {
		if (removalReason != null) return;
		removalReason = reason;
		stopRiding();
		for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
		level.removeEntity(this);
	}

	public void discard() { remove(RemovalReason.DISCARDED); }
	public boolean isRemoved() { return removalReason != null; }
	public boolean isAlive() { return !isRemoved(); }
	public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

	// --- damage and interaction ---

	/** Damage on the server; a plain entity takes none. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		// The source is not looked at, so an invulnerable entity here ignores even damage that
		// Minecraft lets through invulnerability, such as generic_kill, and fire immunity is not
		// checked.
		return isRemoved() || invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public boolean isPickable() { return false; }
	public boolean isSpectator() { return false; }

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// --- riding ---

	public boolean startRiding(Entity vehicle, boolean force, boolean sendEvents) {
		// No check stops an entity from riding one of its own passengers, and canRide is never
		// asked, both of which Minecraft's startRiding does.
		if (vehicle == this.vehicle || vehicle == this || !force && !vehicle.canAddPassenger(this)) return false;
		stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		vehicle.positionRider(this);
		return true;
	}

	public void stopRiding() {
		if (vehicle == null) return;
		vehicle.passengers.remove(this);
		vehicle = null;
	}

	protected boolean canAddPassenger(Entity passenger) {
		return passengers.isEmpty();
	}

	public boolean isPassenger() { return vehicle != null; }
	public Entity getVehicle() { return vehicle; }
	public List<Entity> getPassengers() { return List.copyOf(passengers); }

	public final void positionRider(Entity passenger) {
		positionRider(passenger, Entity::setPos);
	}

	/** Puts the passenger where it rides: by default on top of it. */
	protected void positionRider(Entity passenger, MoveFunction move) {
		move.accept(passenger, getX(), getY() + getBbHeight(), getZ());
	}

	@FunctionalInterface
	public interface MoveFunction {
		void accept(Entity entity, double x, double y, double z);
	}

	// --- flags, names, sounds ---

	public void setInvisible(boolean invisible) { this.invisible = invisible; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	/**
	 * Crouching follows the shift key here, where Minecraft reads the crouching pose.
	 */
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

	public Component getName() {
		return customName != null ? customName : Component.translatable(type.getDescriptionId());
	}

	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	public void playSound(SoundEvent sound, float volume, float pitch) {
		// Played even for a silent entity, as this stub keeps no silent flag; Minecraft skips the
		// sound then.
		level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
	}

	// --- saving ---

	protected void readAdditionalSaveData(ValueInput input) {
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getName().getString() + " #" + id + " at " + position + "]";
	}
}
