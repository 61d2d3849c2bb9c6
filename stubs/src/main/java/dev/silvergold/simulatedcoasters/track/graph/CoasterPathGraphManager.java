// Stand-in for Simulated Coasters: sampling graph edges; tracks here are never hosted on a sub-level.
package dev.silvergold.simulatedcoasters.track.graph;

import com.simibubi.create.content.trains.track.BezierConnection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CoasterPathGraphManager {
    public static Vec3 sampleEdgePosition(Level level, CoasterPathEdge edge, double t) {
        return edge.bezier().getPosition(Math.max(0, Math.min(1, t)));
    }

    public static Vec3 sampleEdgePositionPlotLocal(Level level, CoasterPathEdge edge, double t) {
        return sampleEdgePosition(level, edge, t);
    }

    public static List<CoasterPathEdge> edgesForBezier(CoasterPathGraph graph, BezierConnection bezier) {
        BlockPos a = bezier.bePositions.getFirst(), b = bezier.bePositions.getSecond();
        return graph.edges().stream().filter(e -> e.touches(a) && e.touches(b)).toList();
    }

    public static boolean edgeHostedOnSubLevel(Level level, CoasterPathEdge edge) {
        return false;
    }

    public static BlockPos edgeSubLevelAnchor(Level level, CoasterPathEdge edge) {
        return null;
    }
}
