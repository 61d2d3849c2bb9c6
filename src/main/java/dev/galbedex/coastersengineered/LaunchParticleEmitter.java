/*
 * Emits magnet-field particles over every segment of a launch span, once every few ticks per
 * anchor. Each segment's curve is looked up through the anchor block entity at its start. The
 * number of particles scales with the covered curve length, and each one lands at a random
 * parameter within the segment with a small positional jitter.
 */
package dev.galbedex.coastersengineered;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.galbedex.coastersengineered.span.SpanSegment;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.simulated_team.simulated.content.particle.MagnetFieldParticleData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Throws magnet-field particles across an energized launch span, at random points along
 * each segment's {@link BezierConnection} with a small random offset.
 */
public final class LaunchParticleEmitter {

    /**
     * Ticks between bursts for one anchor.
     */
    private static final int PERIOD = 5;

    /**
     * Particle density per block per tick; multiplied by PERIOD so a burst makes up for the
     * skipped ticks.
     */
    private static final double PARTICLES_PER_BLOCK = 0.12;

    private LaunchParticleEmitter() {
    }

    /** The actual curve object of one segment, or {@code null} if it isn't there / isn't loaded. */
    private static BezierConnection curveOf(ServerLevel level, SpanSegment segment) {
        if (!(level.getBlockEntity(segment.edgeFrom()) instanceof CoasterAnchorpointBlockEntity host)) {
            return null;
        }
        // Hand back the primary side of the curve, whichever orientation is stored.
        BezierConnection raw = host.getAnchorPeerCurvesView().get(segment.edgeTo());
        if (raw == null) {
            return null;
        }
        // Both orientations are normalised to the primary side so parameters map the same way.
        return raw.isPrimary() ? raw : raw.secondary();
    }

    public static void tick(ServerLevel level, CoasterAnchorpointBlockEntity anchor, TrackSpanBehaviour run) {
        // Adding the block position staggers different anchors across ticks instead of all
        // bursting together.
        if ((level.getGameTime() + anchor.getBlockPos().asLong()) % PERIOD != 0) {
            return;
        }
        for (SpanSegment segment : run.span().segments()) {
            BezierConnection bc = curveOf(level, segment);
            if (bc == null) {
                continue;
            }
            double lowT = segment.lowT();
            double highT = segment.highT();
            RandomSource random = level.random;

            // Length of the covered part, e.g. a 20-block curve with lowT 0.25 and highT 0.75
            // gives 10 blocks, so round(10 × 0.12 × 5) = 6 attempts.
            double length = bc.getLength() * (highT - lowT);
            // Very short segments still get one particle.
            int attempts = Math.max(1, (int) Math.round(length * PARTICLES_PER_BLOCK * PERIOD));
            for (int i = 0; i < attempts; i++) {
                double t = lowT + random.nextDouble() * (highT - lowT);
                Vec3 p = bc.getPosition(t);
                // Jitter is up to 0.4 blocks sideways and 0.2 to 0.6 blocks above the curve.
                level.sendParticles(
                        new MagnetFieldParticleData(random.nextBoolean()),
                        p.x + (random.nextDouble() - 0.5) * 0.8,
                        p.y + 0.2 + random.nextDouble() * 0.4,
                        p.z + (random.nextDouble() - 0.5) * 0.8,
                        1,
                        0.01,
                        0.01,
                        0.01,
                        0.0);
            }
        }
    }
}
