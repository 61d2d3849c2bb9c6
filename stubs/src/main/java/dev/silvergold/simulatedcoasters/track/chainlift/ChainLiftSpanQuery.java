// Stand-in for Simulated Coasters: whether a graph hit lies on a span path.
package dev.silvergold.simulatedcoasters.track.chainlift;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

public final class ChainLiftSpanQuery {
    public static boolean graphHitOnSpan(CoasterPathGraphSpans.SpanPath path, CoasterPathTrackFrame.GraphHit hit) {
        return segmentAt(path, hit) != null;
    }

    public static CoasterPathGraphSpans.PathSegment segmentAt(CoasterPathGraphSpans.SpanPath path,
                                                              CoasterPathTrackFrame.GraphHit hit) {
        for (CoasterPathGraphSpans.PathSegment s : path.segments()) {
            if (s.edge().sameCurve(hit.edge()) && hit.t() >= Math.min(s.tStart(), s.tEnd()) - 1e-6
                && hit.t() <= Math.max(s.tStart(), s.tEnd()) + 1e-6)
                return s;
        }
        return null;
    }
}
