package dev.galbedex.coastersengineered.mixin;

import dev.galbedex.coastersengineered.span.TrackSpanIndex;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the chain-lift overlap check to our own runs: when Simulated Coasters' {@code overlapsAnyExisting} finds no
 * overlap, this RETURN ORs in {@link TrackSpanIndex#overlapsOwnRuns}.
 */
@Mixin(targets = "dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanOverlap", remap = false)
public abstract class ChainLiftSpanOverlapMixin {
    /**
     * Injected at RETURN so Simulated Coasters' check runs first. This can only turn false into
     * true and never clears an overlap found upstream.
     */
    @Inject(method = "overlapsAnyExisting", at = @At("RETURN"), cancellable = true)
    private static void coastersengineered$alsoCheckRuns(Level level, CoasterPathGraphSpans.SpanPath candidate,
                                                        BlockPos newStartAnchor, double partialTickForRender,
                                                        CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ()) {
            return; // Simulated Coasters' own check already found an overlap
        }
        // partialTickForRender is not passed on; only the level, candidate path and start anchor
        // reach our check.
        if (TrackSpanIndex.overlapsOwnRuns(level, candidate, newStartAnchor)) {
            cir.setReturnValue(true);
        }
    }
}
