package dev.galbedex.coastersengineered.client;

import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.SpanPayload;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.client.track.ChainLiftPlacementClientSounds;
import dev.silvergold.simulatedcoasters.client.track.ChainLiftPreviewParticles;
import dev.silvergold.simulatedcoasters.client.track.CoasterAnchorClientSpace;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackOpenEndpointOutlineClient;
import dev.silvergold.simulatedcoasters.client.track.SplineOrientedBoxOutlineRenderer;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftPlacementSounds;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanOverlap;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Client half of the two-step span tool: tap an anchorpoint to select it,
 * then tap a track edge to place the span there.
 *
 * <p>While a selection is active the hovered edge is outlined, colored by
 * validity, with particles along a valid preview path and an action-bar
 * message explaining why an invalid span can't be placed.
 */
public final class SpanPlacementClient {

    private SpanPlacementClient() {}

    private static final String KEY_NEAREST = "coastersengineered_span_nearest";
    private static final String KEY_SELECTED = "coastersengineered_span_selected";
    /** Separate from the selected box so the hover outline can be colored on its own. */
    private static final String KEY_HOVER = "coastersengineered_span_hover";

    private static final int OUTLINE_COLOR_VALID = 0xFFFFFF;
    private static final int OUTLINE_COLOR_INVALID = 0xFF3A47;

    /** The selected anchor, or null while awaiting the selection tap. */
    @Nullable
    private static BlockPos selectedAnchor;
    @Nullable
    private static TrackKind selectedKind;

    private static boolean actionBarShowing;

    /** Squared search radius for the graph hit nearest to the hover point. */
    private static final double HOVER_GRAPH_SEARCH_SQ = 64.0 * 64.0;

    private enum Status {
        /** Nothing hovered. */
        NONE,
        VALID,
        /** Span longer than the chain-lift span limit. */
        TOO_LONG,
        /** No path from the selected anchor to the hovered edge. */
        NOT_CONNECTED,
        /** The path overlaps an existing span. */
        OVERLAPS
    }

    /**
     * Handles use-key taps while holding a span applicator (not sneaking):
     * the first tap selects a start anchor, the next tap with the same kind
     * commits the span if it is valid.
     */
    public static void onUseItemKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.player.isShiftKeyDown()) return;

        InteractionHand hand = event.getHand();
        TrackKind kind = kindIn(mc, hand);
        if (kind == null) return;

        // Only a tap with the selected kind commits. A tap with another kind falls through to
        // selection and replaces the current anchor if the target is eligible.
        if (selectedAnchor != null && selectedKind == kind) {
            // Place (from the sampled hover point)
            var hit = resolveHoverHit(mc);
            var path = previewPath(mc, hit);
            // An invalid span is not placed but the selection is kept, so the player can aim
            // elsewhere and tap again.
            if (statusOf(mc, hit != null, path) == Status.VALID) {
                ChainLiftPlacementSounds.playChainCommit(mc.level,
                        ChainLiftPlacementSounds.spanEndWorldPos(mc.level, path));
                // hit is non-null here because VALID requires a hover target.
                PacketDistributor.sendToServer(
                        SpanPayload.commit(kind, selectedAnchor, hit, hit.point(), hand));
                clearSelection();
                clearAllOutlines();
                event.setSwingHand(true);
            }
            // Cancelled whether or not the span was placed, so the item's normal use never runs
            // while an anchor is selected.
            event.setCanceled(true);
            return;
        }

        // Select: only an eligible anchor is captured; otherwise the tap
        // falls through untouched.
        BlockPos anchor = resolveAnchorTarget(mc);
        // Nothing eligible: the event is left alone and the item's normal use goes ahead.
        if (anchor == null) return;
        float partialTick = AnimationTickHolder.getPartialTicks(mc.level);
        selectedAnchor = anchor.immutable();
        selectedKind = kind;
        // Sound confirming the selection.
        ChainLiftPlacementClientSounds.playStartAnchorSelect(mc,
                CoasterAnchorClientSpace.anchorCenterRenderWorld(
                        mc.level, anchor, partialTick));
        event.setCanceled(true);
        event.setSwingHand(true);
    }

    /**
     * Per-tick outlines, preview particles and action-bar messages for the
     * span tool.
     */
    public static void clientTick(Minecraft mc) {
        // An open screen only hides the outlines; the selection survives until the screen closes.
        if (mc.player == null || mc.level == null || mc.screen != null) {
            clearAllOutlines();
            return;
        }
        if (heldKind(mc) == null) {
            // Not holding an applicator drops any selection.
            clearSelection();
            clearAllOutlines();
            endActionBarIfShowing(mc.player);
            return;
        }

        var outliner = net.createmod.catnip.outliner.Outliner.getInstance();
        if (selectedAnchor == null) {
            clearSelectedOutlines(outliner);
            // Outline the anchor a tap would select, if any.
            BlockPos target = resolveAnchorTarget(mc);
            if (target == null) {
                outliner.remove(KEY_NEAREST);
            } else {
                showAnchorOutline(mc.level, target, KEY_NEAREST, OUTLINE_COLOR_VALID);
            }
            return;
        }
        // Once an anchor is selected, the "would select" outline is not shown any more.
        outliner.remove(KEY_NEAREST);

        // Keep the selected anchor outlined; a vanished anchor drops the
        // selection.
        if (!(mc.level.getBlockEntity(selectedAnchor)
                instanceof CoasterAnchorpointBlockEntity)) {
            clearSelection();
            clearAllOutlines();
            endActionBarIfShowing(mc.player);
            return;
        }
        showAnchorOutline(mc.level, selectedAnchor, KEY_SELECTED, OUTLINE_COLOR_VALID);

        // Outline the hovered edge, white unless the span is invalid, and
        // show particles along a valid path every other tick.
        float partialTick = AnimationTickHolder.getPartialTicks(mc.level);
        var hit = resolveHoverHit(mc);
        var path = previewPath(mc, hit);
        Status status = statusOf(mc, hit != null, path);
        // NONE also uses the valid colour, so only a real failure turns the box red.
        int colour = status == Status.NONE || status == Status.VALID
                ? OUTLINE_COLOR_VALID
                : OUTLINE_COLOR_INVALID;
        if (hit == null) {
            SplineOrientedBoxOutlineRenderer.clear(outliner, KEY_HOVER);
        } else {
            Vec3 centre = dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphManager
                    .sampleEdgePositionPlotLocal(mc.level, hit.edge(), hit.t());
            CoasterPathTrackFrame.TrackBasis basis = CoasterPathTrackFrame.trackBasisPlotLocalAtHit(mc.level, hit);
            SplineOrientedBoxOutlineRenderer.show(outliner, KEY_HOVER, centre, basis, colour);
        }
        updateActionBar(mc.player, status);
        // Game time & 1 is 0 on even ticks, so particles spawn every other tick.
        if (status == Status.VALID && mc.level != null
                && (mc.level.getGameTime() & 1L) == 0L) {
            ChainLiftPreviewParticles.spawnSpanAlongPath(mc.level, path, partialTick);
        }
    }

    /** Validity of the previewed span. */
    private static Status statusOf(Minecraft mc, boolean hasHoverTarget,
                                   @Nullable CoasterPathGraphSpans.SpanPath path) {
        // The checks run in this order, so when several problems apply only the first one is
        // reported.
        if (!hasHoverTarget) return Status.NONE;
        if (path == null || path.segments().isEmpty()) return Status.NOT_CONNECTED;
        if (!CoasterPathGraphSpans.isWithinChainLiftSpan(path.totalLength())) return Status.TOO_LONG;
        // The overlap test is skipped when no anchor is selected and then counts as no overlap.
        if (selectedAnchor != null && ChainLiftSpanOverlap.overlapsAnyExisting(
                mc.level, path, selectedAnchor,
                AnimationTickHolder.getPartialTicks(mc.level))) {
            return Status.OVERLAPS;
        }
        return Status.VALID;
    }

    /** The span path from the selected anchor to the hovered edge, or null. */
    @Nullable
    private static CoasterPathGraphSpans.SpanPath previewPath(Minecraft mc,
            @Nullable CoasterPathTrackFrame.GraphHit hit) {
        var graph = dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient
                .get(mc.level);
        return hit == null || graph == null || selectedAnchor == null ? null
                : CoasterPathGraphSpans.spanPathFromAnchor(mc.level, graph, selectedAnchor, hit, 0.0);
    }

    /**
     * The graph hit on the hovered coaster curve nearest to the hover point,
     * or null when no curve is hovered or it has no graph edges.
     */
    @Nullable
    private static CoasterPathTrackFrame.GraphHit resolveHoverHit(Minecraft mc) {
        if (mc.level == null) return null;
        var hovered = CoasterTrackOpenEndpointOutlineClient.resolveHoveredCoasterCurve(mc);
        var graph = dev.silvergold.simulatedcoasters.client.track.graph.CoasterPathGraphManagerClient
                .get(mc.level);
        // A hovered curve that doesn't implement HoveredCurveAccess is treated as nothing hovered.
        if (!(hovered instanceof HoveredCurveAccess access) || graph == null) return null;
        var bezier = access.coastersengineered$bc();
        var point = access.coastersengineered$hoverWorld();
        if (bezier == null || point == null) return null;
        double partialTick = AnimationTickHolder.getPartialTicks(mc.level);
        var edges = dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphManager
                .edgesForBezier(graph, bezier);
        if (edges.isEmpty()) return null;
        // The search radius is 64 blocks, squared to 4096, so it can be compared with squared
        // distances.
        return CoasterPathTrackFrame.nearestGraphHit(mc.level, edges, point, HOVER_GRAPH_SEARCH_SQ, partialTick);
    }

    /**
     * The eligible anchor block under the crosshair, otherwise the eligible
     * closest curve anchor, or null.
     */
    @Nullable
    private static BlockPos resolveAnchorTarget(Minecraft mc) {
        if (mc.level == null) return null;
        // A crosshair on an anchorpoint block takes priority. If that block is ineligible the
        // result is null, with no fall back to the closest curve anchor.
        if (mc.hitResult instanceof BlockHitResult bhr
                && mc.hitResult.getType() == HitResult.Type.BLOCK
                && mc.level.getBlockState(bhr.getBlockPos()).getBlock() instanceof CoasterAnchorpointBlock) {
            BlockPos pos = bhr.getBlockPos();
            return isEligibleStartAnchor(mc.level, pos) ? pos.immutable() : null;
        }
        BlockPos anchor = CoasterTrackOpenEndpointOutlineClient
                .resolveClosestCurveAnchor(mc);
        return anchor != null && isEligibleStartAnchor(mc.level, anchor) ? anchor.immutable() : null;
    }

    /**
     * A span may start at an anchor with at least one leg, no chain-lift
     * shaft and no existing span of any kind.
     */
    private static boolean isEligibleStartAnchor(Level level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof CoasterAnchorpointBlockEntity anchor)) return false;
        // Needs legCount of at least 1 and no chain-lift shaft.
        if (anchor.legCount() < 1 || anchor.hasChainLiftShaft()) return false;
        // Any existing span makes the anchor ineligible.
        for (TrackKind k : TrackKind.values()) {
            TrackSpanBehaviour span = TrackSpanBehaviour.of(anchor, k);
            if (span != null && span.hasSpan()) return false;
        }
        return true;
    }

    @Nullable
    private static TrackKind kindIn(Minecraft mc, InteractionHand hand) {
        // Returns the first kind in declaration order whose applicator matches the item in the
        // tapped hand.
        for (TrackKind kind : TrackKind.values())
            if (kind.applicator().matches(mc.player.getItemInHand(hand))) return kind;
        return null;
    }

    @Nullable
    private static TrackKind heldKind(Minecraft mc) {
        // Non-null when any kind's applicator is held. The tapped hand is checked separately by
        // kindIn.
        for (TrackKind kind : TrackKind.values())
            if (kind.applicator().heldBy(mc.player) != null) return kind;
        return null;
    }

    /** Outlines the block shape at {@code pos}, or removes the outline if the shape is empty. */
    private static void showAnchorOutline(Level level, BlockPos pos, String key, int colour) {
        var outliner = net.createmod.catnip.outliner.Outliner.getInstance();
        var shape = level.getBlockState(pos).getShape(level, pos);
        if (shape.isEmpty()) {
            outliner.remove(key);
            return;
        }
        // The shape's bounds are block-local, so they are moved to pos. Lines are 1/16 wide.
        outliner.showAABB(key, shape.bounds().move(pos)).colored(colour).lineWidth(1 / 16f);
    }

    private static void updateActionBar(net.minecraft.client.player.LocalPlayer player, Status status) {
        String msg = switch (status) {
            case TOO_LONG -> "coastersengineered.span.too_long";
            case NOT_CONNECTED -> "coastersengineered.span.not_connected";
            case OVERLAPS -> "coastersengineered.span.overlaps";
            case NONE, VALID -> null;
        };
        if (msg != null) {
            // Sent again every tick while the span is invalid, so the message stays on screen.
            player.displayClientMessage(dev.silvergold.simulatedcoasters.track.CoasterTrackPlacement.placementErrorMessage(msg), true);
            actionBarShowing = true;
        } else {
            // Clears only when this tool put a message up, so no empty message is sent every tick.
            endActionBarIfShowing(player);
        }
    }

    private static void endActionBarIfShowing(@Nullable net.minecraft.client.player.LocalPlayer player) {
        if (player != null && actionBarShowing) {
            // Overwrites the action bar with an empty component to remove the last error.
            player.displayClientMessage(net.minecraft.network.chat.Component.empty(), true);
            actionBarShowing = false;
        }
    }

    private static void clearSelectedOutlines(net.createmod.catnip.outliner.Outliner outliner) {
        outliner.remove(KEY_SELECTED);
        // The hover box goes with the selected outline because it is only drawn while a selection
        // exists.
        SplineOrientedBoxOutlineRenderer.clear(outliner, KEY_HOVER);
    }

    private static void clearAllOutlines() {
        net.createmod.catnip.outliner.Outliner outliner = net.createmod.catnip.outliner.Outliner.getInstance();
        outliner.remove(KEY_NEAREST);
        clearSelectedOutlines(outliner);
    }

    /** Drops the current selection. */
    public static void clearSelection() {
        selectedAnchor = null;
        selectedKind = null;
    }

    /** Resets the tool state when a client level unloads. */
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Server levels unloading in the same process are ignored.
        if (!(event.getLevel() instanceof net.minecraft.client.multiplayer.ClientLevel)) return;
        clearSelection();
        // The flag is reset without sending anything, since the player may already be gone.
        actionBarShowing = false;
        clearAllOutlines();
    }
}
