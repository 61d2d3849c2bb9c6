// Stand-in for Simulated Coasters: the Flywheel visual of an anchorpoint's curves to its peers (its anchor and place only).
package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.lib.visual.AbstractVisual;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;

public class AnchorPeerTrackCurveVisual extends AbstractVisual {
    protected final CoasterAnchorpointBlockEntity blockEntity;
    protected final BlockPos visualPos;

    public AnchorPeerTrackCurveVisual(InstancerProvider provider, CoasterAnchorpointBlockEntity blockEntity,
                                      BlockPos renderOrigin) {
        super(provider);
        this.blockEntity = blockEntity;
        this.visualPos = blockEntity.getBlockPos().offset(-renderOrigin.getX(), -renderOrigin.getY(), -renderOrigin.getZ());
    }
}
