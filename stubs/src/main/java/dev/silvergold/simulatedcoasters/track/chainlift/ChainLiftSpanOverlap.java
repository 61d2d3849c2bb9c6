// Stand-in for Simulated Coasters: overlap checks of a candidate span against the level's chain lifts.
package dev.silvergold.simulatedcoasters.track.chainlift;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class ChainLiftSpanOverlap {
    public static boolean overlapsAnyExisting(Level level, CoasterPathGraphSpans.SpanPath candidate,
                                              BlockPos newStartAnchor, double partialTickForRender) {
        for (CoasterAnchorpointBlockEntity anchor : CoasterAnchorpointBlockEntity.loaded(level)) {
            if (anchor.getBlockPos().equals(newStartAnchor))
                continue;
            CoasterPathGraphSpans.SpanPath lift = anchor.chainLiftPath();
            if (lift != null && spansOverlap(candidate, lift))
                return true;
        }
        return false;
    }

    /** Sharing a stretch of an edge (touching at a point does not count). */
    public static boolean spansOverlap(CoasterPathGraphSpans.SpanPath a, CoasterPathGraphSpans.SpanPath b) {
        for (CoasterPathGraphSpans.PathSegment x : a.segments())
            for (CoasterPathGraphSpans.PathSegment y : b.segments()) {
                double lo = Math.max(Math.min(x.tStart(), x.tEnd()), Math.min(y.tStart(), y.tEnd()));
                double hi = Math.min(Math.max(x.tStart(), x.tEnd()), Math.max(y.tStart(), y.tEnd()));
                if (x.edge().sameCurve(y.edge()) && hi - lo > 1e-4)
                    return true;
            }
        return false;
    }
}
