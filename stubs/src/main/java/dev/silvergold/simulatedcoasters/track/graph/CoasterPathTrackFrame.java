// Stand-in for Simulated Coasters: points on the track graph (GraphHit) and the track's frame there (TrackBasis).
package dev.silvergold.simulatedcoasters.track.graph;

import dev.silvergold.simulatedcoasters.track.CoasterBezierRailFrames;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CoasterPathTrackFrame {
    public record GraphHit(Vec3 point, CoasterPathEdge edge, double t) {}

    /** forward runs from the edge's from to its to; lateral is horizontal. */
    public record TrackBasis(Vec3 forward, Vec3 up, Vec3 lateral) {}

    public static Vec3 curveTangent(CoasterPathEdge edge, double t) {
        double a = Math.max(0, t - 1e-3), b = Math.min(1, t + 1e-3);
        Vec3 d = edge.bezier().getPosition(b).subtract(edge.bezier().getPosition(a));
        return d.lengthSqr() < 1e-18 ? new Vec3(0, 0, 1) : d.normalize();
    }

    public static TrackBasis trackBasisAtHit(Level level, GraphHit hit) {
        Vec3 forward = curveTangent(hit.edge(), hit.t()).scale(hit.edge().tangentSign());
        Vec3 lateral = CoasterBezierRailFrames.lateralAt(hit.edge().bezier(), (float) hit.t(), forward, level);
        return new TrackBasis(forward, forward.cross(lateral), lateral);
    }

    public static TrackBasis trackBasisPlotLocalAtHit(Level level, GraphHit hit) {
        return trackBasisAtHit(level, hit);
    }

    public static GraphHit nearestGraphHit(Level level, List<CoasterPathEdge> edges, Vec3 point, double maxDistSq,
                                           double partialTick) {
        GraphHit best = null;
        double bestSq = maxDistSq;
        for (CoasterPathEdge edge : edges) {
            for (int i = 0; i <= 512; i++) {
                Vec3 p = edge.bezier().getPosition(i / 512.0);
                if (p.distanceToSqr(point) <= bestSq) {
                    bestSq = p.distanceToSqr(point);
                    best = new GraphHit(p, edge, i / 512.0);
                }
            }
        }
        return best;
    }
}
