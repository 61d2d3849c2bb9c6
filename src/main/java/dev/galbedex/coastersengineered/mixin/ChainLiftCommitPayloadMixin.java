package dev.galbedex.coastersengineered.mixin;

import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftCommitPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refuses a chain-lift commit whose start anchor already owns one of our runs, or is not loaded (a client's request
 * loads no chunks).
 *
 * <p>Scoped to {@code handleOnServer}; only applies when the sender is a server player.
 */
@Mixin(value = ChainLiftCommitPayload.class, remap = false)
public abstract class ChainLiftCommitPayloadMixin {
    @Inject(method = "handleOnServer", at = @At("HEAD"), cancellable = true)
    private static void coastersengineered$refuseAnchorsWithRuns(ChainLiftCommitPayload payload, IPayloadContext ctx,
                                                                 CallbackInfo ci) {
        if (!(ctx.player() instanceof ServerPlayer player)) {
            return; // client side: the gate is server-authoritative only
        }
        // The loaded check comes before getBlockEntity so that a position sent by a client never
        // loads a chunk. An unloaded start anchor is refused outright rather than passed on.
        if (!player.serverLevel().isLoaded(payload.startAnchor())) {
            ci.cancel();
            return;
        }
        BlockEntity be = player.serverLevel().getBlockEntity(payload.startAnchor());
        // A missing block entity is not refused here. The commit then falls through to the
        // original handler.
        if (be != null && TrackSpanAnchorIndex.ownsAnything(be)) {
            ci.cancel();
        }
    }
}
