// Stand-in for Simulated Coasters: span paths over the track graph (shortest walk from an anchor to a hit, arc lengths).
package dev.silvergold.simulatedcoasters.track.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CoasterPathGraphSpans {
    public record SpanPath(List<PathSegment> segments, double totalLength) {}

    /** tStart and tEnd are curve parameters, in either order. */
    public record PathSegment(CoasterPathEdge edge, double tStart, double tEnd) {}

    public static boolean isWithinChainLiftSpan(double length) {
        return length <= 48; // blocks
    }

    public static double arcLengthBetween(Level level, CoasterPathEdge edge, double t0, double t1, double partialTick) {
        double lo = Math.min(t0, t1), hi = Math.max(t0, t1);
        int n = Math.max(4, (int) Math.ceil(64 * (hi - lo)));
        double sum = 0;
        Vec3 prev = edge.bezier().getPosition(lo);
        for (int i = 1; i <= n; i++) {
            Vec3 p = edge.bezier().getPosition(lo + (hi - lo) * i / n);
            sum += p.distanceTo(prev);
            prev = p;
        }
        return sum;
    }

    public static SpanPath spanPathFromAnchor(Level level, CoasterPathGraph graph, BlockPos anchor,
                                              CoasterPathTrackFrame.GraphHit end, double partialTick) {
        Map<BlockPos, Double> dist = new HashMap<>();
        Map<BlockPos, CoasterPathEdge> via = new HashMap<>();
        PriorityQueue<Map.Entry<BlockPos, Double>> queue = new PriorityQueue<>(Map.Entry.comparingByValue());
        dist.put(anchor, 0.0);
        queue.add(Map.entry(anchor, 0.0));
        while (!queue.isEmpty()) {
            Map.Entry<BlockPos, Double> head = queue.poll();
            if (head.getValue() > dist.get(head.getKey()))
                continue;
            for (CoasterPathEdge edge : graph.edgesAt(head.getKey())) {
                BlockPos other = edge.from().equals(head.getKey()) ? edge.to() : edge.from();
                double d = head.getValue() + edge.bezier().getLength();
                if (d < dist.getOrDefault(other, Double.MAX_VALUE)) {
                    dist.put(other, d);
                    via.put(other, edge);
                    queue.add(Map.entry(other, d));
                }
            }
        }
        CoasterPathEdge endEdge = end.edge();
        BlockPos first = endEdge.bezier().bePositions.getFirst(), second = endEdge.bezier().bePositions.getSecond();
        double viaFirst = dist.getOrDefault(first, Double.MAX_VALUE);
        double viaSecond = dist.getOrDefault(second, Double.MAX_VALUE);
        if (viaFirst == Double.MAX_VALUE && viaSecond == Double.MAX_VALUE)
            return null;
        double toFirst = arcLengthBetween(level, endEdge, 0, end.t(), partialTick);
        double toSecond = arcLengthBetween(level, endEdge, end.t(), 1, partialTick);
        boolean fromFirst = viaFirst + toFirst <= viaSecond + toSecond;
        BlockPos entry = fromFirst ? first : second;
        List<PathSegment> segments = new ArrayList<>();
        segments.add(new PathSegment(endEdge, fromFirst ? 0 : 1, end.t()));
        for (BlockPos node = entry; !node.equals(anchor); ) {
            CoasterPathEdge edge = via.get(node);
            boolean forward = edge.bezier().bePositions.getSecond().equals(node);
            segments.add(new PathSegment(edge, forward ? 0 : 1, forward ? 1 : 0));
            node = forward ? edge.bezier().bePositions.getFirst() : edge.bezier().bePositions.getSecond();
        }
        Collections.reverse(segments);
        double total = 0;
        for (PathSegment s : segments)
            total += arcLengthBetween(level, s.edge(), s.tStart(), s.tEnd(), partialTick);
        return new SpanPath(List.copyOf(segments), total);
    }

    public static CoasterPathTrackFrame.GraphHit sampleGraphHitAtArcLength(Level level, SpanPath path, double arcLength,
                                                                          double partialTick) {
        double left = Math.max(0, arcLength);
        for (int i = 0; i < path.segments().size(); i++) {
            PathSegment s = path.segments().get(i);
            int n = Math.max(4, (int) Math.ceil(64 * Math.abs(s.tEnd() - s.tStart())));
            Vec3 prev = s.edge().bezier().getPosition(s.tStart());
            for (int k = 1; k <= n; k++) {
                double t = s.tStart() + (s.tEnd() - s.tStart()) * k / n;
                Vec3 p = s.edge().bezier().getPosition(t);
                double step = p.distanceTo(prev);
                if (step >= left && step > 0) {
                    double hitT = t - (s.tEnd() - s.tStart()) / n * (1 - left / step);
                    return new CoasterPathTrackFrame.GraphHit(s.edge().bezier().getPosition(hitT), s.edge(), hitT);
                }
                left -= step;
                prev = p;
            }
            if (i == path.segments().size() - 1)
                return new CoasterPathTrackFrame.GraphHit(prev, s.edge(), s.tEnd());
        }
        return null;
    }
}
