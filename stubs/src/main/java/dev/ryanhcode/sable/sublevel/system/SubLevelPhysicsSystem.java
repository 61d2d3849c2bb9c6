// Stand-in for Sable: the physics step of carts on the track graph (chain-lift speed match, then rolling by velocity).
package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartChainLiftDrive;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraph;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphLookup;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame.GraphHit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class SubLevelPhysicsSystem {
    public static final int SUBSTEPS = 4;
    public static final double DT = 0.05 / SUBSTEPS;
    private static final Map<ServerLevel, SubLevelPhysicsSystem> SYSTEMS = new WeakHashMap<>();

    private final PhysicsPipeline pipeline = new PhysicsPipeline();
    private final Map<ServerSubLevel, GraphHit> carts = new LinkedHashMap<>();

    public static SubLevelPhysicsSystem get(ServerLevel level) {
        return SYSTEMS.computeIfAbsent(level, l -> new SubLevelPhysicsSystem());
    }

    public PhysicsPipeline getPipeline() {
        return pipeline;
    }

    public void putOnTrack(ServerSubLevel sub, CoasterPathEdge edge, double t, double speed) {
        setVelocity(sub, CoasterPathTrackFrame.curveTangent(edge, t).scale(speed));
        place(sub, edge, t);
    }

    public GraphHit trackPosition(ServerSubLevel sub) {
        return carts.get(sub);
    }

    public void tick(ServerLevel level) {
        for (ServerSubLevel sub : List.copyOf(carts.keySet())) {
            sub.clearQueuedForces();
            for (int i = 0; i < SUBSTEPS; i++)
                step(level, sub);
        }
    }

    private void step(ServerLevel level, ServerSubLevel sub) {
        CoasterPathGraph graph = CoasterPathGraphLookup.get(level);
        GraphHit at = carts.get(sub);
        CoasterPathEdge edge = graph.find(at.edge().from(), at.edge().to());
        if (edge == null)
            return; // its track is gone
        GraphHit hit = new GraphHit(edge.bezier().getPosition(at.t()), edge, at.t());
        CoasterCartChainLiftDrive.applySpeedMatch(sub, level, this, hit, CoasterPathTrackFrame.trackBasisAtHit(level, hit), DT);

        Vector3d v = pipeline.getLinearVelocity(sub, new Vector3d());
        Vec3 tangent = CoasterPathTrackFrame.curveTangent(edge, hit.t());
        double speed = tangent.dot(new Vec3(v.x, v.y, v.z));
        double dir = Math.signum(speed), left = Math.abs(speed) * DT, t = hit.t();
        while (left > 1e-9) {
            double rate = rate(edge, t);
            double step = Math.min(left, 0.25);
            double next = t + dir * step / rate;
            if (next >= 0 && next <= 1) {
                t = next;
                left -= step;
                continue;
            }
            double end = next > 1 ? 1 : 0;
            left -= Math.abs(end - t) * rate;
            BlockPos node = end == 1 ? edge.bezier().bePositions.getSecond() : edge.bezier().bePositions.getFirst();
            Vec3 heading = CoasterPathTrackFrame.curveTangent(edge, end).scale(dir);
            CoasterPathEdge best = null;
            double bestDot = 0;
            for (CoasterPathEdge e : graph.edgesAt(node)) {
                boolean atStart = e.bezier().bePositions.getFirst().equals(node);
                if (e == edge)
                    continue;
                double dot = CoasterPathTrackFrame.curveTangent(e, atStart ? 0 : 1).scale(atStart ? 1 : -1).dot(heading);
                if (dot > bestDot) {
                    bestDot = dot;
                    best = e;
                }
            }
            if (best == null) { // buffer stop at a dead end
                t = end;
                dir = 0;
                break;
            }
            boolean atStart = best.bezier().bePositions.getFirst().equals(node);
            edge = best;
            t = atStart ? 0 : 1;
            dir = atStart ? 1 : -1;
        }
        setVelocity(sub, CoasterPathTrackFrame.curveTangent(edge, t).scale(dir * Math.abs(speed)));
        place(sub, edge, t);
    }

    /** |dP/dt| of the edge's curve at t. */
    private static double rate(CoasterPathEdge edge, double t) {
        double a = Math.max(0, t - 1e-3), b = Math.min(1, t + 1e-3);
        return Math.max(1e-6, edge.bezier().getPosition(b).distanceTo(edge.bezier().getPosition(a)) / (b - a));
    }

    private void setVelocity(ServerSubLevel sub, Vec3 velocity) {
        Vector3d old = pipeline.getLinearVelocity(sub, new Vector3d());
        pipeline.addLinearAndAngularVelocity(sub, new Vector3d(velocity.x, velocity.y, velocity.z).sub(old), new Vector3d());
    }

    private void place(ServerSubLevel sub, CoasterPathEdge edge, double t) {
        Vec3 p = edge.bezier().getPosition(t), f = CoasterPathTrackFrame.curveTangent(edge, t);
        carts.put(sub, new GraphHit(p, edge, t));
        sub.logicalPose().position().set(p.x, p.y, p.z);
        sub.logicalPose().orientation().rotationTo(0, 0, 1, f.x, f.y, f.z);
    }
}
