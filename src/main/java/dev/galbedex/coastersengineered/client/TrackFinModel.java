/*
 * Picks the fin plate model for a track kind, computes a unit side vector on a track curve, and
 * draws a fin plate posed at a track point. The renderer calls lateral first, then passes that
 * vector, the spine point and the forward tangent to draw.
 */
package dev.galbedex.coastersengineered.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.trains.track.BezierConnection;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionPlate;
import dev.silvergold.simulatedcoasters.track.CoasterBezierRailFrames;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Picks and draws one {@link TrackKind}'s fin plate. */
public final class TrackFinModel {

    private TrackFinModel() { }

    /**
     * LAUNCH maps to the launch fin plate, and every other kind gets the brake fin plate.
     */
    public static PartialModel of(TrackKind kind) {
        return kind == TrackKind.LAUNCH ? LaunchTrackModels.FIN_PLATE : BrakeTrackModels.FIN_PLATE;
    }

    /** The track's side vector at {@code t}; falls back to +X if it degenerates. */
    public static Vec3 lateral(Level level, BezierConnection bezier, float t, Vec3 forward) {
        Vec3 lateral = CoasterBezierRailFrames.lateralAt(bezier, t, forward, level);
        // The check is on squared length, so a side vector shorter than 1e-6 counts as degenerate
        // instead of being normalised.
        return lateral.lengthSqr() < 1.0e-12 ? new Vec3(1, 0, 0) : lateral.normalize();
    }

    public static void draw(Level level, PartialModel model, Vec3 spine, Vec3 lateral, Vec3 forward,
        PoseStack ms, MultiBufferSource buffers) {
        // A separate stack holds the fin's own pose, placed below the spine point and oriented by
        // lateral and forward, apart from the caller's camera stack ms.
        PoseStack local = CoasterTrackAnchorJunctionPlate.midspanTiePoseBelowOrigin(spine, lateral, forward);
        // Light is sampled at the block containing the spine point, so each fin takes the
        // brightness where it sits.
        int light = LevelRenderer.getLightColor(level, BlockPos.containing(spine));
        // The fin's local pose is applied first, then the shared stack ms when the model is
        // rendered into the cutout buffer.
        CachedBuffers.partial(model, Blocks.AIR.defaultBlockState())
            .transform(local.last())
            .light(light)
            .renderInto(ms, buffers.getBuffer(RenderType.cutout()));
    }
}
