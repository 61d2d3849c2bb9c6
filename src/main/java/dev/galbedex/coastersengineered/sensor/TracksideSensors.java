package dev.galbedex.coastersengineered.sensor;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * The trackside sensors of each level, sampled from the physics step: a cart whose path since its
 * previous sample comes near a sensor's beam is reported to that sensor with its speed.
 */
public final class TracksideSensors {

    /** How close the cart's rail path must come to the beam, which runs about a block above the rail. */
    private static final double REACH = 1.5;

    private static final Map<Level, Set<BlockPos>> SENSORS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Each cart's rail point at its previous sample; WeakHashMap so dead sublevels drop out. */
    private static final Map<ServerSubLevel, Vec3> LAST_POINT = Collections.synchronizedMap(new WeakHashMap<>());

    private TracksideSensors() {}

    public static void register(Level level, BlockPos pos) {
        SENSORS.computeIfAbsent(level, l -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
    }

    public static void unregister(Level level, BlockPos pos) {
        Set<BlockPos> sensors = SENSORS.get(level);
        if (sensors != null)
            sensors.remove(pos);
    }

    public static void sample(ServerSubLevel sub, ServerLevel level, SubLevelPhysicsSystem physics,
                              CoasterPathTrackFrame.GraphHit hit) {
        Vec3 now = hit.point();
        Vec3 previous = LAST_POINT.put(sub, now);
        Set<BlockPos> sensors = SENSORS.get(level);
        if (sensors == null || sensors.isEmpty())
            return;
        Vec3 from = previous == null ? now : previous;
        double speed = physics.getPipeline().getLinearVelocity(sub, new Vector3d()).length();
        for (BlockPos pos : sensors) {
            if (level.getBlockEntity(pos) instanceof TracksideSensorBlockEntity sensor
                    && segmentDistance(from, now, sensor.beamStart(), sensor.beamEnd()) <= REACH)
                sensor.reportCart(speed);
        }
    }

    /** The shortest distance between the segments a0-a1 and b0-b1. */
    private static double segmentDistance(Vec3 a0, Vec3 a1, Vec3 b0, Vec3 b1) {
        Vec3 d1 = a1.subtract(a0);
        Vec3 d2 = b1.subtract(b0);
        Vec3 r = a0.subtract(b0);
        double a = d1.dot(d1);
        double e = d2.dot(d2);
        double f = d2.dot(r);
        double s;
        double t;
        if (a < 1.0e-12) {
            s = 0;
            t = e < 1.0e-12 ? 0 : clamp01(f / e);
        } else {
            double c = d1.dot(r);
            if (e < 1.0e-12) {
                t = 0;
                s = clamp01(-c / a);
            } else {
                double b = d1.dot(d2);
                double denom = a * e - b * b;
                s = denom > 1.0e-12 ? clamp01((b * f - c * e) / denom) : 0;
                t = (b * s + f) / e;
                if (t < 0) {
                    t = 0;
                    s = clamp01(-c / a);
                } else if (t > 1) {
                    t = 1;
                    s = clamp01((b - c) / a);
                }
            }
        }
        return a0.add(d1.scale(s)).distanceTo(b0.add(d2.scale(t)));
    }

    private static double clamp01(double v) {
        return Math.max(0, Math.min(1, v));
    }
}
