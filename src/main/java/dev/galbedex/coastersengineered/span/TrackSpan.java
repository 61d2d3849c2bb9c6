/*
 * An immutable list of segments that records where a launch or brake span lies on the coaster path
 * graph. It is built from a graph span path, or loaded from NBT, and it answers which direction,
 * if any, applies at a point on an edge.
 */
package dev.galbedex.coastersengineered.span;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public record TrackSpan(List<SpanSegment> segments) {

    public static final TrackSpan EMPTY = new TrackSpan(List.of());

    public static TrackSpan of(CoasterPathGraphSpans.SpanPath path) {
        List<SpanSegment> out = new ArrayList<>(path.segments().size());
        for (CoasterPathGraphSpans.PathSegment segment : path.segments())
            out.add(SpanSegment.of(segment));
        // copyOf keeps the record's list unmodifiable after construction.
        return new TrackSpan(List.copyOf(out));
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    /**
     * Returns the direction of the first segment that contains the point, so segment order settles
     * any overlap. A result of 0 means the point is not covered.
     */
    public int directionAt(CoasterPathEdge edge, double t) {
        for (SpanSegment segment : segments)
            if (segment.contains(edge, t))
                return segment.direction();
        return 0;
    }

    public boolean covers(CoasterPathEdge edge, double t) {
        return directionAt(edge, t) != 0;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (SpanSegment segment : segments)
            list.add(segment.save());
        tag.put("Segments", list);
        return tag;
    }

    public static TrackSpan load(CompoundTag tag) {
        List<SpanSegment> out = new ArrayList<>();
        // A missing Segments list gives an empty span, and entries that are not compound tags are
        // skipped.
        for (Tag t : tag.getList("Segments", Tag.TAG_COMPOUND))
            if (t instanceof CompoundTag c)
                out.add(SpanSegment.load(c));
        return new TrackSpan(List.copyOf(out));
    }
}
