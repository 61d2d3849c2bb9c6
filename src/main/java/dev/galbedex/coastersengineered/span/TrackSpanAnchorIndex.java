/*
 * Keeps a process-wide set of block entities that currently own at least one span, and guards
 * every access by synchronizing on that set. refreshMembership re-evaluates one entity, while
 * remove and clear drop entries. runs copies the set under the lock, then filters it outside the
 * lock into the live span behaviours of one level.
 */
package dev.galbedex.coastersengineered.span;

import dev.galbedex.coastersengineered.TrackKind;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TrackSpanAnchorIndex {

    /**
     * The set compares by identity, not equals, so each block entity instance counts as its own
     * entry.
     */
    private static final Set<BlockEntity> OWNERS =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private TrackSpanAnchorIndex() {
    }

    public static void refreshMembership(BlockEntity be) {
        synchronized (OWNERS) {
            // The entry is removed first, so an entity that was removed, has no level, or no
            // longer owns a span drops out. Adding it back is harmless when it still qualifies.
            OWNERS.remove(be);
            if (!be.isRemoved() && be.getLevel() != null && ownsAnything(be))
                OWNERS.add(be);
        }
    }

    public static void remove(BlockEntity be) {
        synchronized (OWNERS) {
            OWNERS.remove(be);
        }
    }

    public static void clear(Level level) {
        synchronized (OWNERS) {
            OWNERS.removeIf(be -> be.getLevel() == level);
        }
    }

    public static List<BlockEntity> owners() {
        synchronized (OWNERS) {
            // Returns a snapshot, so callers can iterate without holding the lock.
            return List.copyOf(OWNERS);
        }
    }

    public static List<TrackSpanBehaviour> runs(Level level) {
        // Each owner can yield one behaviour per TrackKind, so an anchor with both a launch span
        // and a brake span appears twice.
        return owners().stream()
                .filter(be -> !be.isRemoved() && be.getLevel() == level)
                .flatMap(be -> Arrays.stream(TrackKind.values())
                        .map(kind -> TrackSpanBehaviour.of(be, kind)))
                .filter(run -> run != null && run.hasSpan())
                .toList();
    }

    public static boolean ownsAnything(BlockEntity be) {
        for (TrackKind kind : TrackKind.values()) {
            TrackSpanBehaviour run = TrackSpanBehaviour.of(be, kind);
            if (run != null && run.hasSpan())
                return true;
        }
        return false;
    }
}
