/*
 * Both hooks search for one of our runs at the interaction point, at the clicked anchor or along
 * the hovered curve. The first match sends a single remove payload and returns true, which cancels
 * Simulated Coasters' handler, so at most one run is targeted per interaction. When nothing
 * matches, the hooks return without cancelling and the original chain-lift removal proceeds. The
 * client never edits the run itself, because removal happens only through the payload the server
 * receives.
 */
package dev.galbedex.coastersengineered.mixin.client;

import com.simibubi.create.AllItems;

import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.SpanPayload;
import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side removal for our span runs. Both of Simulated Coasters' chain-lift removal hooks (at an anchor and on a
 * curve) are injected at HEAD, so when one of our runs is found there, a remove request for it is sent to the server
 * instead of Simulated Coasters' chain-lift removal running.
 */
@Mixin(targets = "dev.silvergold.simulatedcoasters.client.track.BezierHandleEditMode", remap = false)
public abstract class BezierHandleEditModeMixin {

    /**
     * Kinds are tried in enum order, and the first one whose behaviour has a span wins. The
     * removal sound is placed at the centre of the anchor block.
     */
    @Inject(method = "tryRemoveChainLiftFromInteract", at = @At("HEAD"), cancellable = true)
    private static void coastersengineered$removeRunAtAnchor(Level level, Player player, BlockPos anchorPos,
                                                            CallbackInfoReturnable<Boolean> cir) {
        for (TrackKind kind : TrackKind.values()) {
            TrackSpanBehaviour run = TrackSpanBehaviour.at(level, anchorPos, kind);
            if (run != null && run.hasSpan()) {
                send(player, kind, anchorPos, Vec3.atCenterOf(anchorPos));
                cir.setReturnValue(true);
                return;
            }
        }
    }

    /**
     * Unlike the anchor hook, this hook scans every indexed owner, because a curve hit does not
     * name an anchor.
     */
    @Inject(method = "tryRemoveChainLiftFromCurveInteract", at = @At("HEAD"), cancellable = true)
    private static void coastersengineered$removeRunAtCurve(Level level, Player player,
                                                           CoasterPathTrackFrame.GraphHit hit,
                                                           CallbackInfoReturnable<Boolean> cir) {
        // With no graph hit there is nothing to match, so the original method runs unchanged.
        if (hit == null) {
            return;
        }
        for (BlockEntity be : TrackSpanAnchorIndex.owners()) {
            // Index entries that are already removed or belong to another level are skipped before
            // any of their runs are examined.
            if (be.isRemoved() || be.getLevel() != level) {
                continue;
            }
            for (TrackKind kind : TrackKind.values()) {
                TrackSpanBehaviour run = TrackSpanBehaviour.of(be, kind);
                // A run matches when it has a span and covers the hit's edge at parameter t. The
                // anchor sent is the owner's position, and the sound is placed at the hit point.
                if (run != null && run.hasSpan() && run.covers(hit.edge(), hit.t())) {
                    send(player, kind, be.getBlockPos(), hit.point());
                    cir.setReturnValue(true);
                    return;
                }
            }
        }
    }

    private static void send(Player player, TrackKind kind, BlockPos anchor, Vec3 soundPos) {
        // The main hand is reported only when it holds a wrench, and the off hand is reported in
        // every other case, including when neither hand holds one.
        InteractionHand hand = AllItems.WRENCH.isIn(player.getMainHandItem())
            ? InteractionHand.MAIN_HAND
            : InteractionHand.OFF_HAND;
        // immutable() keeps a mutable position passed by the caller from changing inside the
        // payload.
        SpanPayload payload = SpanPayload.remove(kind, anchor.immutable(), soundPos, hand);
        PacketDistributor.sendToServer(payload);
    }
}
