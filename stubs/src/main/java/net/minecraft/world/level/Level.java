// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A world: the block states set in it (air where none is), a random source and the game time. */
public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

	public final RandomSource random = RandomSource.create();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected long gameTime;

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public boolean isClientSide() { return clientSide; }
	/** None on the client's side; a server's level has its server. */
	public MinecraftServer getServer() { return null; }
	public RandomSource getRandom() { return random; }
	public long getGameTime() { return gameTime; }

	// --- entities (ENTITY) ---

	/** The entities in this level by id; a client view may share its server level's map. */
	protected Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final DamageSources damageSources = new DamageSources();
	/** What was played and shown here, for the host to read and clear. */
	public final List<PlayedSound> sounds = new ArrayList<>();
	public final List<SentParticles> particles = new ArrayList<>();

	public record PlayedSound(Entity except, Vec3 at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public record SentParticles(ParticleOptions options, Vec3 at, int count) {}

	public DamageSources damageSources() { return damageSources; }
	public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

	public boolean addFreshEntity(Entity entity) {
		entity.setLevel(this);
		entities.put(entity.getId(), entity);
		return true;
	}

	/** Drops it from this level's entities (it was removed, or moves to another level). */
	public void removeEntity(Entity entity) {
		entities.remove(entity.getId(), entity);
	}

	public Entity getEntity(int id) { return entities.get(id); }

	/** Every entity, as a list that changes to the level don't disturb. */
	public List<Entity> getAllEntities() { return List.copyOf(entities.values()); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
		return found;
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, e -> true);
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
	}

	/** The nearest player within the distance who is not a spectator, or null. */
	public Player getNearestPlayer(Entity from, double distance) {
		Player nearest = null;
		for (Player p : getEntitiesOfClass(Player.class, from.getBoundingBox().inflate(distance), p -> !p.isSpectator() && p.distanceTo(from) <= distance))
			if (nearest == null || p.distanceToSqr(from) < nearest.distanceToSqr(from)) nearest = p;
		return nearest;
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new PlayedSound(except, new Vec3(x, y, z), sound, source, volume, pitch));
	}

	public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		playSound(except, x, y, z, sound.value(), source, volume, pitch);
	}

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	/** Stores the state; false when the position already held it. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		var old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
		return old != state && !(old == null && state.isAir());
	}

	public boolean removeBlock(BlockPos pos, boolean moving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	/** Whether the box is clear of blocks that stop movement; each such block counts as a full cube. */
	public boolean noCollision(AABB box) {
		for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
			for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
				for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
					if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
				}
			}
		}
		return true;
	}

	/**
	 * The first block along the ray whose box it enters: with COLLIDER only blocks that stop
	 * movement count, with OUTLINE any non-air block but the light block, which has no outline.
	 * A miss reports the ray's end.
	 */
	public BlockHitResult clip(ClipContext c) {
		Vec3 from = c.getFrom(), to = c.getTo(), d = to.subtract(from);
		int steps = (int) Math.ceil(d.length() * 8) + 1;
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			BlockPos p = BlockPos.containing(from.add(d.scale((double) i / steps)));
			if (p.equals(last)) continue;
			last = p;
			var state = getBlockState(p);
			if (c.getBlock() == ClipContext.Block.COLLIDER ? !state.blocksMotion() : state.isAir() || state.is(Blocks.LIGHT)) continue;
			var hit = new AABB(p).clip(from, to);
			if (hit.isPresent()) return new BlockHitResult(hit.get(), face(hit.get(), p), p, false);
		}
		Vec3 back = from.subtract(to);
		return BlockHitResult.miss(to, Direction.getApproximateNearest(back.x, back.y, back.z), BlockPos.containing(to));
	}

	/** The face of the block's box nearest the point. */
	private static Direction face(Vec3 hit, BlockPos p) {
		double[] gaps = {hit.y - p.getY(), p.getY() + 1 - hit.y, hit.z - p.getZ(), p.getZ() + 1 - hit.z, hit.x - p.getX(), p.getX() + 1 - hit.x};
		int best = 0;
		for (int i = 1; i < 6; i++) if (gaps[i] < gaps[best]) best = i;
		return Direction.values()[best];
	}
}
