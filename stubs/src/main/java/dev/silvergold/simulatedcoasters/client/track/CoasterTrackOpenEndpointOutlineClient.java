// Stand-in for Simulated Coasters: resolves the hovered coaster curve (and its nearer anchor) from the player's hit result.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class CoasterTrackOpenEndpointOutlineClient {
    public static HoveredCoasterCurve resolveHoveredCoasterCurve(Minecraft mc) {
        if (mc.level == null || mc.hitResult == null)
            return null;
        CoasterPathTrackFrame.GraphHit hit = CoasterPathTrackFrame.nearestGraphHit(mc.level,
            CoasterPathGraphManagerClient.get(mc.level).edges(), mc.hitResult.getLocation(), 1.0, 0);
        return hit == null ? null : new HoveredCoasterCurve(hit.edge().bezier(), hit.point());
    }

    public static BlockPos resolveClosestCurveAnchor(Minecraft mc) {
        HoveredCoasterCurve hovered = resolveHoveredCoasterCurve(mc);
        if (hovered == null)
            return null;
        BlockPos a = hovered.bc().bePositions.getFirst(), b = hovered.bc().bePositions.getSecond();
        Vec3 p = hovered.hoverWorld();
        return Vec3.atCenterOf(a).distanceToSqr(p) <= Vec3.atCenterOf(b).distanceToSqr(p) ? a : b;
    }
}
