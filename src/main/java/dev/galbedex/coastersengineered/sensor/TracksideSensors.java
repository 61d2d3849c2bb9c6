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

import org.joml.Intersectiond;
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
                    && segmentDistanceSqr(from, now, sensor.beamStart(), sensor.beamEnd()) <= REACH * REACH)
                sensor.reportCart(speed);
        }
    }

    /** The squared shortest distance between the segments a0-a1 and b0-b1. */
    private static double segmentDistanceSqr(Vec3 a0, Vec3 a1, Vec3 b0, Vec3 b1) {
        return Intersectiond.findClosestPointsLineSegments(a0.x, a0.y, a0.z, a1.x, a1.y, a1.z,
                b0.x, b0.y, b0.z, b1.x, b1.y, b1.z, new Vector3d(), new Vector3d());
    }
}
