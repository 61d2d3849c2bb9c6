/*
 * Narrows Simulated Coasters' eligibility check so that a true result becomes false when the
 * anchor's block entity owns any of our runs. A false result is left false, and a position with no
 * block entity keeps its original answer.
 */
package dev.galbedex.coastersengineered.mixin.client;

import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes anchors owning one of our runs ineligible as chain-lift start anchors, which suppresses Simulated Coasters'
 * chain-lift outline on them.
 */
@Mixin(targets = "dev.silvergold.simulatedcoasters.client.track.ChainLiftAnchorOutlineClient", remap = false)
public abstract class ChainLiftAnchorOutlineClientMixin {
    @Inject(method = "isEligibleChainLiftStartAnchor", at = @At("RETURN"), cancellable = true)
    private static void coastersengineered$refuseAnchorsWithRuns(
        Level level,
        BlockPos pos,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // The block entity is fetched twice, once for the null check and once for the ownership
        // check.
        if (cir.getReturnValueZ() && level.getBlockEntity(pos) != null
                && TrackSpanAnchorIndex.ownsAnything(level.getBlockEntity(pos))) {
            cir.setReturnValue(false);
        }
    }
}
