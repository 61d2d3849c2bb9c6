/*
 * Converts between anchor-based span selections and live coaster path graph data. resolve asks the
 * graph library for a span path running from an anchor to a track hit. rebind maps each stored
 * segment back onto a current graph edge and recomputes the total arc length, and it fails as a
 * whole if any edge is gone. graphFor picks the client or server graph by the level's side.
 */
package dev.galbedex.coastersengineered.span;

import dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraph;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphLookup;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class TrackSpanGeometry {

    private TrackSpanGeometry() {
    }

    @Nullable
    public static CoasterPathGraphSpans.SpanPath resolve(Level level, BlockPos startAnchor,
                                                         CoasterPathTrackFrame.GraphHit end,
                                                         double partialTick) {
        // This lookup uses CoasterPathGraphLookup whatever the side, whereas graphFor switches to
        // the client manager on the client.
        CoasterPathGraph graph = CoasterPathGraphLookup.get(level);
        if (graph == null)
            return null;
        return CoasterPathGraphSpans.spanPathFromAnchor(level, graph, startAnchor, end, partialTick);
    }

    @Nullable
    public static CoasterPathGraphSpans.SpanPath rebind(Level level, TrackSpan span) {
        if (span.isEmpty())
            return null;
        CoasterPathGraph graph = graphFor(level);
        if (graph == null)
            return null;

        List<CoasterPathGraphSpans.PathSegment> segments = new ArrayList<>(span.segments().size());
        double length = 0.0;
        for (SpanSegment stored : span.segments()) {
            CoasterPathEdge edge = findEdge(graph, stored);
            // A single missing edge discards the whole span instead of returning a partial path.
            if (edge == null)
                return null;
            // The segment keeps the stored tStart and tEnd order, but the length uses the low and
            // high values. So a segment stored from 0.8 to 0.2 is still measured from 0.2 to 0.8
            // and adds a positive amount.
            segments.add(new CoasterPathGraphSpans.PathSegment(edge, stored.tStart(), stored.tEnd()));
            length += CoasterPathGraphSpans.arcLengthBetween(level, edge, stored.lowT(), stored.highT(), 0.0);
        }

        return new CoasterPathGraphSpans.SpanPath(List.copyOf(segments), length);
    }

    @Nullable
    private static CoasterPathEdge findEdge(CoasterPathGraph graph, SpanSegment stored) {
        // The first edge that the stored segment covers wins.
        for (CoasterPathEdge edge : graph.edges())
            if (stored.covers(edge))
                return edge;
        return null;
    }

    @Nullable
    public static CoasterPathGraph graphFor(Level level) {
        return level.isClientSide()
                ? CoasterPathGraphManagerClient.get(level)
                : CoasterPathGraphLookup.get(level);
    }

    @Nullable
    public static CoasterPathEdge findEdge(Level level, BlockPos from, BlockPos to) {
        CoasterPathGraph graph = graphFor(level);
        if (graph == null)
            return null;
        // Matching depends on direction: an edge stored as to-to-from is not found for a
        // from-to-to query.
        for (CoasterPathEdge edge : graph.edges())
            if (from.equals(edge.from()) && to.equals(edge.to()))
                return edge;
        return null;
    }
}
