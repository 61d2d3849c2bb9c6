package dev.galbedex.coastersengineered;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Derived properties of a physical anchorpoint, read straight off simulated-coasters'
 * {@link CoasterAnchorpointBlockEntity}.
 */
public final class AnchorGeometry {

    private AnchorGeometry() {}

    /**
     * The axis a cart traverses at this anchor: whichever horizontal axis its peer curves run along
     * the most. A tie falls to Z.
     */
    public static Direction.Axis trackAxis(CoasterAnchorpointBlockEntity anchor) {
        BlockPos self = anchor.getBlockPos();
        int dx = 0;
        int dz = 0;
        for (BlockPos peer : anchor.getAnchorPeerCurvesView().keySet()) {
            dx += Math.abs(peer.getX() - self.getX());
            dz += Math.abs(peer.getZ() - self.getZ());
        }
        return dx > dz ? Direction.Axis.X : Direction.Axis.Z;
    }
}
