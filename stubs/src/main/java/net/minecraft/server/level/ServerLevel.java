// Stand-in for the host (Minecraft), not the real class: only what the mod calls.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

/** A level on the server: its blocks, and which chunks are held loaded. */
public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final Set<ChunkPos> forcedChunks = new HashSet<>();
	private final LevelData.RespawnData respawnData = new LevelData.RespawnData(new BlockPos(0, 64, 0), 0, 0);

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() { return server; }

	/** One game tick of this level (ENTITY): every entity not riding ticks, then its passengers; the game time advances. */
	public void tick() {
		for (Entity entity : getAllEntities()) {
			if (entity.isRemoved() || entity.isPassenger()) continue;
			entity.tick();
			tickPassengers(entity);
		}
		gameTime++;
	}

	private static void tickPassengers(Entity vehicle) {
		for (Entity passenger : vehicle.getPassengers()) {
			if (passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
			passenger.tick();
			vehicle.positionRider(passenger);
			tickPassengers(passenger);
		}
	}

	public Entity getEntity(UUID id) {
		for (Entity e : entities.values()) if (e.getUUID().equals(id)) return e;
		return null;
	}

	/** Records the particles, as the players around would see them; returns the count. */
	public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.add(new SentParticles(options, new Vec3(x, y, z), count));
		return count;
	}

	/** Where players without a bed come back to. */
	public LevelData.RespawnData getRespawnData() { return respawnData; }

	/** Sets or clears the chunk's forced flag; true when the flag changed. */
	public boolean setChunkForced(int x, int z, boolean forced) {
		var pos = new ChunkPos(x, z);
		return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
	}
}
