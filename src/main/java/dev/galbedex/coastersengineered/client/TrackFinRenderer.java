/*
 * Draws fin plates along the span path of each track kind on every indexed span owner within 128
 * blocks of the camera, after block entities render. The event handler passes the camera position
 * to render, which makes the pose stack camera-relative, walks owners and kinds, and hands each
 * usable path to drawSpan. drawSpan centres one-block-spaced fins on the path, samples a graph hit
 * for each and draws it through TrackFinModel.
 */
package dev.galbedex.coastersengineered.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.client.track.CoasterAnchorClientSpace;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphManager;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Renders the fins of every track span kind along its span path, for span owners near the camera.
 */
public final class TrackFinRenderer {

    /** Distance between fins along the span. */
    private static final double SPACING = 1.0;
    /** Length of one fin model (28/32 = 0.875). */
    private static final double FIN_LENGTH = 0.875;
    /** Squared camera distance (128 blocks) beyond which a span owner is skipped. */
    private static final double MAX_RENDER_DIST_SQ = 128.0 * 128.0;

    private TrackFinRenderer() { }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages, and fins are drawn only at this one.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        render(mc, event.getPoseStack(), buffers, event.getCamera().getPosition(),
            AnimationTickHolder.getPartialTicks(mc.level));
        // Flushes the batched vertices so the fins are drawn at this stage.
        buffers.endBatch();
    }

    public static void render(Minecraft mc, PoseStack ms, MultiBufferSource.BufferSource buffers,
        Vec3 cam, float partialTick) {
        Level level = mc.level;
        if (level == null) {
            return;
        }
        ms.pushPose();
        // Span points are world positions, so the stack is shifted by the camera to make them
        // camera-relative. popPose restores it.
        ms.translate(-cam.x, -cam.y, -cam.z);

        for (BlockEntity be : TrackSpanAnchorIndex.owners()) {
            // Owners that are removed, in another level, or farther than 128 blocks from the
            // camera are skipped.
            if (be.isRemoved() || be.getLevel() != level
                || be.getBlockPos().distToCenterSqr(cam.x, cam.y, cam.z) > MAX_RENDER_DIST_SQ) {
                continue;
            }
            // One owner can hold a span of each kind, and each kind draws its own fin model.
            for (TrackKind kind : TrackKind.values()) {
                TrackSpanBehaviour run = TrackSpanBehaviour.of(be, kind);
                if (run == null || !run.hasSpan()) {
                    continue;
                }
                CoasterPathGraphSpans.SpanPath path = run.path();
                if (path == null || path.segments().isEmpty()) {
                    continue;
                }
                drawSpan(level, path, TrackFinModel.of(kind), ms, buffers, partialTick);
            }
        }

        ms.popPose();
    }

    private static Vec3 renderSpace(Level level, CoasterPathTrackFrame.GraphHit hit, float partialTick) {
        // Points on edges off a sub-level are already in world space. Otherwise the point is
        // mapped through the sub-level anchor at partialTick, keeping the raw point when there is
        // no anchor.
        if (!CoasterPathGraphManager.edgeHostedOnSubLevel(level, hit.edge())) {
            return hit.point();
        }
        BlockPos host = CoasterPathGraphManager.edgeSubLevelAnchor(level, hit.edge());
        return host == null ? hit.point()
            : CoasterAnchorClientSpace.toRenderWorld(level, host, hit.point(), partialTick);
    }

    private static void drawSpan(Level level, CoasterPathGraphSpans.SpanPath path, PartialModel model,
        PoseStack ms, MultiBufferSource.BufferSource buffers, float partialTick) {
        double total = path.totalLength();
        // A span shorter than one fin gets no fins.
        if (total < FIN_LENGTH) {
            return;
        }
        // Fit as many fins as the span allows and centre them along it.
        int count = (int) Math.floor((total - FIN_LENGTH) / SPACING) + 1;
        // The leftover length is split evenly at both ends. For total 5.0, count is floor(4.125)+1
        // = 5 and first is (5-4)/2 = 0.5, so fins sit at 0.5 through 4.5.
        double first = (total - (count - 1) * SPACING) / 2.0;
        for (int i = 0; i < count; i++) {
            CoasterPathTrackFrame.GraphHit hit = CoasterPathGraphSpans
                .sampleGraphHitAtArcLength(level, path, first + i * SPACING, partialTick);
            // A failed sample skips only that fin.
            if (hit == null) {
                continue;
            }
            // basis.forward() is the world-space track tangent at the hit, including slope.
            CoasterPathTrackFrame.TrackBasis basis = CoasterPathTrackFrame.trackBasisAtHit(level, hit);
            // The bezier is needed because the side vector is read from it at the hit's t.
            if (basis == null || hit.edge().bezier() == null) {
                continue;
            }
            Vec3 forward = basis.forward();
            TrackFinModel.draw(level, model,
                renderSpace(level, hit, partialTick),
                TrackFinModel.lateral(level, hit.edge().bezier(), (float) hit.t(), forward), forward, ms, buffers);
        }
    }
}
