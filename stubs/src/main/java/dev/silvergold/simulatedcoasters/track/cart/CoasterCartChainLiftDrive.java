// Stand-in for Simulated Coasters: the chain-lift speed match, pulling a cart on a chain lift up to the chain's speed.
package dev.silvergold.simulatedcoasters.track.cart;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanQuery;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class CoasterCartChainLiftDrive {
    public static final double CHAIN_SPEED = 4.0;
    public static final double CHAIN_ACCELERATION = 8.0;

    public static void applySpeedMatch(ServerSubLevel sub, ServerLevel level, SubLevelPhysicsSystem physics,
                                       CoasterPathTrackFrame.GraphHit graphHit, CoasterPathTrackFrame.TrackBasis basis,
                                       double dt) {
        for (CoasterAnchorpointBlockEntity anchor : CoasterAnchorpointBlockEntity.loaded(level)) {
            CoasterPathGraphSpans.SpanPath lift = anchor.chainLiftPath();
            CoasterPathGraphSpans.PathSegment seg = lift == null ? null : ChainLiftSpanQuery.segmentAt(lift, graphHit);
            if (seg == null)
                continue;
            Vec3 dir = basis.forward().scale(graphHit.edge().tangentSign() * Math.signum(seg.tEnd() - seg.tStart()));
            Vector3d v = physics.getPipeline().getLinearVelocity(sub, new Vector3d());
            double along = v.x * dir.x + v.y * dir.y + v.z * dir.z;
            if (along < CHAIN_SPEED) {
                Vec3 dv = dir.scale(Math.min(CHAIN_SPEED - along, CHAIN_ACCELERATION * dt));
                physics.getPipeline().addLinearAndAngularVelocity(sub, new Vector3d(dv.x, dv.y, dv.z), new Vector3d());
            }
            return;
        }
    }
}
