package dev.galbedex.coastersengineered.span;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * One leg of a {@link TrackSpan}: a graph edge and the parameter range over it — a whole edge
 * forward is {@code t0=0, t1=1}, one backward is {@code 1 → 0}.
 *
 * <p>Edges are keyed by their two end {@link BlockPos}es; both orientations match.</p>
 */
public record SpanSegment(BlockPos edgeFrom, BlockPos edgeTo, double tStart, double tEnd) {

    /** Bounds slack, in parameter units. */
    private static final double EPS = 1e-6;

    public static SpanSegment of(CoasterPathGraphSpans.PathSegment segment) {
        CoasterPathEdge edge = segment.edge();
        return new SpanSegment(edge.from().immutable(), edge.to().immutable(),
                segment.tStart(), segment.tEnd());
    }

    /** Is this leg on {@code edge}, in either orientation. */
    public boolean covers(CoasterPathEdge edge) {
        return (edgeFrom.equals(edge.from()) && edgeTo.equals(edge.to()))
                || (edgeFrom.equals(edge.to()) && edgeTo.equals(edge.from()));
    }

    /** {@code +1} if this leg runs with its graph edge, {@code -1} if against. */
    public int direction() {
        return tEnd >= tStart ? 1 : -1;
    }

    /** The low end of {@code t}, whichever way this leg travels. */
    public double lowT() {
        return Math.min(tStart, tEnd);
    }

    public double highT() {
        return Math.max(tStart, tEnd);
    }

    /** Does this leg contain {@code t} on {@code edge}, within {@link #EPS}. */
    public boolean contains(CoasterPathEdge edge, double t) {
        return covers(edge) && t >= lowT() - EPS && t <= highT() + EPS;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("From", edgeFrom.asLong());
        tag.putLong("To", edgeTo.asLong());
        tag.putDouble("T0", tStart);
        tag.putDouble("T1", tEnd);
        return tag;
    }

    public static SpanSegment load(CompoundTag tag) {
        return new SpanSegment(BlockPos.of(tag.getLong("From")), BlockPos.of(tag.getLong("To")),
                tag.getDouble("T0"), tag.getDouble("T1"));
    }
}
