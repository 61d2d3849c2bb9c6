// Stand-in for Simulated Coasters: one track-graph edge, a curve between two anchorpoints; t is the curve's parameter.
package dev.silvergold.simulatedcoasters.track.graph;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.core.BlockPos;

/** tangentSign is +1 when the curve runs from {@code from} to {@code to}, else -1. */
public record CoasterPathEdge(BlockPos from, BlockPos to, BezierConnection bezier, int tangentSign) {

    public static CoasterPathEdge curve(BlockPos from, BlockPos to, BezierConnection bezier) {
        return new CoasterPathEdge(from, to, bezier, from.equals(bezier.bePositions.getFirst()) ? 1 : -1);
    }

    public boolean sameCurve(CoasterPathEdge o) {
        return (from.equals(o.from) && to.equals(o.to)) || (from.equals(o.to) && to.equals(o.from));
    }

    boolean touches(BlockPos node) {
        return from.equals(node) || to.equals(node);
    }
}
