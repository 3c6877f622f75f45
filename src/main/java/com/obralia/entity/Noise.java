package com.obralia.entity;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Sound system: anything loud emits a radius, and any {@link FacilityMonster} within earshot is told.
 * Monsters scale the radius by {@link FacilityMonster#hearing} and react in {@link FacilityMonster#hear}.
 */
public final class Noise {

    private Noise() {}

    /** Emit from a living entity's position. */
    public static void emit(LivingEntity source, double radius) {
        emit(source.level(), source.position(), radius, source);
    }

    /**
     * Emit at a position. {@code source} (if given) is excluded and passed on to {@link FacilityMonster#hear}.
     */
    public static void emit(Level level, Vec3 pos, double radius, LivingEntity source) {
        // Only the server propagates noise. A zero or negative radius is silent.
        if (level.isClientSide() || radius <= 0) return;
        // Example: radius 4 searches 10 blocks each way. A monster whose hearing() is above 2.5 is
        // never found beyond this box.
        double reach = radius * FacilityMonster.SHARPEST_HEARING; // outer query envelope; the true test is below
        List<FacilityMonster> nearby = level.getEntitiesOfClass(FacilityMonster.class,
                new AABB(pos, pos).inflate(reach));
        for (FacilityMonster m : nearby) {
            if (m == source) continue;
            double heard = radius * m.hearing();
            // Squared distances avoid a square root.
            if (m.distanceToSqr(pos) <= heard * heard) m.hear(pos, source);
        }
    }
}
