package dev.galbedex.coastersengineered;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends track sound updates to nearby players, at most one per sub-level, kind and curve
 * per game tick.
 */
final class TrackSounds {
    private record Key(TrackKind kind, long curveId) { }

    private static final double RANGE = 64.0;
    /**
     * Weak keys let a sub-level's tick record go away once nothing else holds that sub-level. The
     * synchronized wrapper guards the outer map, and each inner map is a ConcurrentHashMap.
     */
    private static final Map<ServerSubLevel, Map<Key, Long>> LAST_SEND =
            Collections.synchronizedMap(new WeakHashMap<>());

    private TrackSounds() {}

    /** @param intensity clamped to 0..1; same-tick duplicates per sub-level, kind and curve are coalesced to one. */
    static void stream(TrackKind kind, ServerLevel level, ServerSubLevel sub, long curveId,
                       Vec3 at, double intensity) {
        long tick = level.getGameTime();
        Map<Key, Long> sent = LAST_SEND.computeIfAbsent(sub, s -> new ConcurrentHashMap<>());
        // The tick is stored before the check. So the first call in a tick sends and any later
        // call for the same key in that tick returns. A call in any other tick always sends.
        Long last = sent.put(new Key(kind, curveId), tick);
        if (last != null && last == tick) return;

        // For example, 1.4 becomes 1.0, -0.2 becomes 0.0 and 0.6 stays 0.6.
        float clamped = (float) Math.max(0D, Math.min(1D, intensity));
        // A null player means no one nearby is excluded from the 64-block send.
        PacketDistributor.sendToPlayersNear(level, null,
                at.x, at.y, at.z, RANGE,
                new TrackSoundPayload(kind, curveId, at.x, at.y, at.z, clamped));
    }
}
