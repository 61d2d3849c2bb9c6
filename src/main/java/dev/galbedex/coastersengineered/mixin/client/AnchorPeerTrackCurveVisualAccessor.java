/*
 * Mixin accessor exposing the anchor block entity and the visual position held by an anchor-peer
 * track curve visual, readable by casting an instance to this interface.
 */
package dev.galbedex.coastersengineered.mixin.client;

import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the {@code blockEntity} and {@code visualPos} fields of {@code AnchorPeerTrackCurveVisual}.
 */
@Mixin(value = AnchorPeerTrackCurveVisual.class, remap = false)
public interface AnchorPeerTrackCurveVisualAccessor {
    /**
     * The coastersengineered$ prefix keeps these getter names from clashing with methods of the
     * target class.
     */
    @Accessor(value = "blockEntity", remap = false)
    CoasterAnchorpointBlockEntity coastersengineered$blockEntity();

    @Accessor(value = "visualPos", remap = false)
    BlockPos coastersengineered$visualPos();
}
