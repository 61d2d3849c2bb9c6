package dev.galbedex.coastersengineered.span;

import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanOverlap;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Index of span pieces → runs.
 *
 * <p>Keeps one entry per span run ({@link TrackSpanBehaviour}), mapping each graph edge its
 * segments lie on back to the run, so the run covering a given edge offset can be looked up.
 */
public final class TrackSpanIndex {

    /** Undirected graph edge: endpoints are ordered so either direction gives the same key. */
    private record EdgeKey(BlockPos a, BlockPos b) {
        static EdgeKey of(CoasterPathEdge edge) {
            return of(edge.from(), edge.to());
        }

        static EdgeKey of(BlockPos from, BlockPos to) {
            return from.compareTo(to) <= 0
                    ? new EdgeKey(from.immutable(), to.immutable())
                    : new EdgeKey(to.immutable(), from.immutable());
        }
    }

    private record Registration(TrackSpanBehaviour run, double tLo, double tHi) {}

    /** Registered edge keys + span, kept so {@link #unregister} can undo {@link #register} exactly. */
    private record Entry(List<EdgeKey> keys, TrackSpan span) {}

    private static final Object LOCK = new Object();

    private static final Map<EdgeKey, List<Registration>> BY_EDGE = new HashMap<>();
    private static final Map<TrackSpanBehaviour, Entry> BY_RUN = new IdentityHashMap<>();

    private TrackSpanIndex() {}

    /**
     * Registers a run's span pieces (replacing any previous registration). Idempotent while the
     * path is unchanged: re-registering a span with equal segments is a no-op.
     */
    public static void register(TrackSpanBehaviour run, TrackSpan span) {
        synchronized (LOCK) {
            Entry previous = BY_RUN.get(run);
            if (previous != null && previous.span().segments().equals(span.segments())) {
                return;
            }
            removeInternal(run);
            if (span.isEmpty()) return;
            List<EdgeKey> keys = new ArrayList<>(span.segments().size());
            for (SpanSegment s : span.segments()) {
                EdgeKey key = EdgeKey.of(s.edgeFrom(), s.edgeTo());
                BY_EDGE.computeIfAbsent(key, k -> new ArrayList<>()).add(new Registration(run, s.lowT(), s.highT()));
                keys.add(key);
            }
            BY_RUN.put(run, new Entry(List.copyOf(keys), span));
        }
    }

    /** Removes a run from the index; safe to call twice. */
    public static void unregister(TrackSpanBehaviour run) {
        synchronized (LOCK) { removeInternal(run); }
    }

    private static void removeInternal(TrackSpanBehaviour run) {
        Entry old = BY_RUN.remove(run);
        if (old == null) return;
        for (EdgeKey key : old.keys()) {
            List<Registration> list = BY_EDGE.get(key);
            if (list == null) continue;
            Iterator<Registration> it = list.iterator();
            while (it.hasNext()) if (it.next().run() == run) it.remove();
            if (list.isEmpty()) BY_EDGE.remove(key);
        }
    }

    /** Drops every registration whose run is in {@code level}. */
    public static void clear(Level level) {
        synchronized (LOCK) {
            for (TrackSpanBehaviour run : List.copyOf(BY_RUN.keySet())) {
                if (run.isOn(level)) removeInternal(run);
            }
        }
    }

    /**
     * The run of {@code kind} in {@code level} whose span covers {@code edge} at {@code t}, or
     * {@code null}.
     */
    @Nullable
    public static TrackSpanBehaviour runAt(Level level, TrackKind kind, CoasterPathEdge edge, double t) {
        synchronized (LOCK) {
            List<Registration> list = BY_EDGE.get(EdgeKey.of(edge));
            if (list == null || list.isEmpty()) return null;
            for (Registration reg : List.copyOf(list)) {
                TrackSpanBehaviour run = reg.run();
                if (run.kind() != kind || !run.isOn(level)) continue;
                if (t < reg.tLo() - 1e-5 || t > reg.tHi() + 1e-5) continue;
                // The run's current path must still cover this edge at this offset.
                if (run.covers(edge, t)) return run;
            }
            return null;
        }
    }

    /**
     * True if {@code candidate} would overlap any existing span known to
     * {@link ChainLiftSpanOverlap} or any of this mod's own runs. The run anchored at
     * {@code excludeAnchor} is ignored.
     */
    public static boolean overlapsExisting(Level level, CoasterPathGraphSpans.SpanPath candidate, BlockPos excludeAnchor) {
        return ChainLiftSpanOverlap.overlapsAnyExisting(level, candidate, excludeAnchor, 0.0)
                || overlapsOwnRuns(level, candidate, excludeAnchor);
    }

    /**
     * The span-vs-span check against this mod's own runs only, excluding the run anchored at
     * {@code excludeAnchor}.
     */
    public static boolean overlapsOwnRuns(Level level, CoasterPathGraphSpans.SpanPath candidate, BlockPos excludeAnchor) {
        for (TrackSpanBehaviour run : TrackSpanAnchorIndex.runs(level)) {
            if (run.pos().equals(excludeAnchor)) continue;
            CoasterPathGraphSpans.SpanPath other = run.path();
            if (other != null && ChainLiftSpanOverlap.spansOverlap(candidate, other)) return true;
        }
        return false;
    }
}
