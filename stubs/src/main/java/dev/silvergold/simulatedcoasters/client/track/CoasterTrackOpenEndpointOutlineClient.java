// Stand-in for Simulated Coasters: resolves the hovered coaster curve (and its nearer anchor) from the player's hit result.
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class CoasterTrackOpenEndpointOutlineClient {
    public static final double HOVER_RANGE = 1.0;
    private static final int SAMPLES = 64;

    private CoasterTrackOpenEndpointOutlineClient() {}

    /** The curve whose samples come nearest the hit location (within HOVER_RANGE), at that sample. */
    @Nullable
    public static HoveredCoasterCurve resolveHoveredCoasterCurve(Minecraft mc) {
        if (mc.level == null || mc.hitResult == null)
            return null;
        Vec3 at = mc.hitResult.getLocation();
        HoveredCoasterCurve best = null;
        double bestSq = HOVER_RANGE * HOVER_RANGE;
        for (CoasterPathEdge edge : CoasterPathGraphManagerClient.get(mc.level).edges()) {
            BezierConnection bc = edge.bezier();
            for (int i = 0; i <= SAMPLES; i++) {
                Vec3 p = bc.getPosition(i / (double) SAMPLES);
                if (p.distanceToSqr(at) <= bestSq) {
                    bestSq = p.distanceToSqr(at);
                    best = new HoveredCoasterCurve(bc, p);
                }
            }
        }
        return best;
    }

    @Nullable
    public static BlockPos resolveClosestCurveAnchor(Minecraft mc) {
        HoveredCoasterCurve hovered = resolveHoveredCoasterCurve(mc);
        if (hovered == null)
            return null;
        BlockPos a = hovered.bc().bePositions.getFirst(), b = hovered.bc().bePositions.getSecond();
        Vec3 p = hovered.hoverWorld();
        return Vec3.atCenterOf(a).distanceToSqr(p) <= Vec3.atCenterOf(b).distanceToSqr(p) ? a : b;
    }
}
