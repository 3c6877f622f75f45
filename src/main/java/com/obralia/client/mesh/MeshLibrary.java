package com.obralia.client.mesh;

import com.obralia.RepoMod;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

/**
 * Loads {@code .rmesh} models. Files live in the mod assets at
 * {@code models/mesh/<name>.rmesh}, with the texture at {@code textures/mesh/<name>.png}. Loading
 * goes through the resource manager, so resource packs can override a mesh like any other
 * asset. Call {@link #clear()} on resource reload to pick up edited files.
 */
public final class MeshLibrary {

    private static final int MAGIC = 0x524D5348; // "RMSH"

    /**
     * Only successful loads are cached, so a missing or broken model is re-read on every get.
     * Texture ids are kept across clear().
     */
    private static final Map<String, RepoMesh> CACHE = new HashMap<>();
    private static final Map<String, Identifier> TEXTURES = new HashMap<>();

    private MeshLibrary() {}

    /** Resolved model for {@code name}, or null if the file is missing or malformed. */
    public static RepoMesh get(String name) {
        RepoMesh cached = CACHE.get(name);
        if (cached != null) {
            return cached;
        }
        RepoMesh mesh = load(name);
        if (mesh != null) {
            CACHE.put(name, mesh);
        }
        return mesh;
    }

    /** Texture id for {@code name} ({@code textures/mesh/<name>.png}, relative to the assets root). */
    public static Identifier texture(String name) {
        return TEXTURES.computeIfAbsent(name, key -> RepoMod.id("textures/mesh/" + key + ".png"));
    }

    /** Drops cached models so the next {@link #get} re-reads them. */
    public static void clear() {
        CACHE.clear();
    }

    private static RepoMesh load(String name) {
        Identifier id = RepoMod.id("models/mesh/" + name + ".rmesh");
        // Going through the resource manager means the highest-priority pack that has this file
        // supplies it.
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(id);
        if (resource.isEmpty()) {
            return null;
        }
        try (InputStream raw = resource.get().open();
             DataInputStream in = new DataInputStream(new BufferedInputStream(raw))) {
            // The magic is read big-endian; every other field is little-endian.
            if (in.readInt() != MAGIC) {
                RepoMod.LOGGER.warn("REPO: {} is not a mesh file", id);
                return null;
            }
            // Unused header field.
            readInt(in);
            int partCount = readInt(in);
            // A negative count throws here and is caught below, so the load returns null.
            List<RepoMesh.Part> parts = new ArrayList<>(partCount);
            Map<String, RepoMesh.Part> byName = new LinkedHashMap<>();
            float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY;
            float minY = Float.POSITIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
            float minZ = Float.POSITIVE_INFINITY, maxZ = Float.NEGATIVE_INFINITY;
            for (int i = 0; i < partCount; i++) {
                RepoMesh.Part part = readPart(in);
                parts.add(part);
                // With duplicate part names, the later part wins in byName while both stay in
                // parts.
                byName.put(part.name(), part);
                float[] vertices = part.vertices();
                for (int v = 0; v < vertices.length; v += RepoMesh.Part.STRIDE) {
                    // Bounds of the rest pose.
                    minX = Math.min(minX, vertices[v]); maxX = Math.max(maxX, vertices[v]);
                    minY = Math.min(minY, vertices[v + 1]); maxY = Math.max(maxY, vertices[v + 1]);
                    minZ = Math.min(minZ, vertices[v + 2]); maxZ = Math.max(maxZ, vertices[v + 2]);
                }
            }
            // The arguments are height, the larger horizontal span, the X span and the Z span.
            // Each is floored at 0.01 so callers can divide by them. An empty mesh gets 0.01 for
            // all four.
            return new RepoMesh(List.copyOf(parts), Map.copyOf(byName),
                    Math.max(0.01f, maxY - minY),
                    Math.max(0.01f, Math.max(maxX - minX, maxZ - minZ)),
                    Math.max(0.01f, maxX - minX),
                    Math.max(0.01f, maxZ - minZ));
        } catch (IOException | RuntimeException e) {
            RepoMod.LOGGER.warn("REPO: could not load mesh {}: {}", id, e.toString());
            return null;
        }
    }

    private static RepoMesh.Part readPart(DataInputStream in) throws IOException {
        // The name length is an unsigned 16-bit little-endian value, so the bytes 05 00 give 5.
        int nameLength = Short.toUnsignedInt(Short.reverseBytes(in.readShort()));
        byte[] nameBytes = new byte[nameLength];
        in.readFully(nameBytes);
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        float pivotX = readFloat(in);
        float pivotY = readFloat(in);
        float pivotZ = readFloat(in);

        int vertexCount = readInt(in);
        // Each vertex is 8 floats, and the first three are x, y and z.
        float[] vertices = new float[vertexCount * RepoMesh.Part.STRIDE];
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = readFloat(in);
        }

        int indexCount = readInt(in);
        int[] indices = new int[indexCount];
        for (int i = 0; i < indexCount; i++) {
            indices[i] = readInt(in);
        }
        return new RepoMesh.Part(name, vertices, indices, pivotX, pivotY, pivotZ);
    }

    private static int readInt(DataInputStream in) throws IOException {
        // Swaps the big-endian read to little-endian, so the bytes 01 00 00 00 give 1.
        return Integer.reverseBytes(in.readInt());
    }

    private static float readFloat(DataInputStream in) throws IOException {
        return Float.intBitsToFloat(Integer.reverseBytes(in.readInt()));
    }
}
