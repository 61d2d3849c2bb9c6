/*
 * Draws evenly spaced fin models, then the start anchor's status lamp, along the curved track
 * between two anchors in a ponder scene. Each render pass looks up the curve in the start anchor's
 * block entity and samples it into a cumulative arc-length table. It then centres fins along that
 * length at one-block spacing, maps each fin's arc length back to a curve parameter through the
 * table, and orients the fin by a finite-difference tangent. Curve parameters are flipped whenever
 * the stored curve starts at the end anchor, so distances are always measured from the start
 * anchor.
 */
package dev.galbedex.coastersengineered.client.ponder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.trains.track.BezierConnection;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.client.StatusLampRenderer;
import dev.galbedex.coastersengineered.client.TrackFinModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphManager;

import net.createmod.ponder.api.element.AnimatedSceneElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.element.AnimatedSceneElementBase;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class TrackFinExtrasElement extends AnimatedSceneElementBase implements AnimatedSceneElement {

    private static final double SPACING = 1.0;
    private static final double FIN_LENGTH = 0.875;
    private static final int SAMPLES = 48;
    /**
     * The tangent step equals one sample interval, 1/48 of the curve parameter.
     */
    private static final double TANGENT_EPS_T = 1.0 / SAMPLES;
    // Vertical offset added to sampled track positions when rendering inside the ponder scene
    private static final double PONDER_BER_Y_COMPENSATION = 3.0 / 16.0;

    private final TrackKind kind;
    private final BlockPos startAnchor;
    private final BlockPos endAnchor;

    private TrackFinExtrasElement(TrackKind kind, BlockPos startAnchor, BlockPos endAnchor) {
        this.kind = kind;
        this.startAnchor = startAnchor.immutable();
        this.endAnchor = endAnchor.immutable();
    }

    public static TrackFinExtrasElement span(TrackKind kind, BlockPos startAnchor, BlockPos endAnchor) {
        return new TrackFinExtrasElement(kind, startAnchor, endAnchor);
    }

    @Override
    protected void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float fade, float pt) {
        // Nothing is drawn while the element is below 0.0625 fade.
        if (fade < 0.0625f) {
            return;
        }
        if (!(world.getBlockEntity(startAnchor) instanceof CoasterAnchorpointBlockEntity anchor)) {
            return;
        }
        BezierConnection bc = anchor.getAnchorPeerCurvesView().get(endAnchor);
        if (bc == null) {
            return;
        }

        // Working from the primary side keeps the edge endpoints and the lateral lookup on the
        // same curve whichever anchor holds the view.
        BezierConnection primary = bc.isPrimary() ? bc : bc.secondary();
        // The curve runs backwards when its first endpoint is not the start anchor
        boolean reversed = !primary.bePositions.getFirst().equals(startAnchor);

        CoasterPathEdge edge = CoasterPathEdge.curve(primary.bePositions.getFirst(), primary.bePositions.getSecond(), primary);

        // Cumulative arc length at evenly spaced curve parameters
        double[] arc = new double[SAMPLES + 1];
        Vec3 previous = null;
        for (int i = 0; i <= SAMPLES; i++) {
            Vec3 point = centreAt(world, edge, (double) i / SAMPLES, reversed);
            // Each entry adds the straight chord between neighbouring samples, so the total
            // approximates the curve length from below.
            arc[i] = (i == 0) ? 0.0 : arc[i - 1] + previous.distanceTo(point);
            previous = point;
        }
        double total = arc[SAMPLES];
        if (total < FIN_LENGTH) {
            return;
        }
        // Fins are centred with equal margins, for example a total of 5.5 gives floor(4.625)+1 = 5
        // fins, first = (5.5-4)/2 = 0.75, so centres sit at 0.75 to 4.75 with 0.75 left at each
        // end.
        int count = (int) Math.floor((total - FIN_LENGTH) / SPACING) + 1;
        double first = (total - (count - 1) * SPACING) / 2.0;

        PartialModel model = TrackFinModel.of(kind);
        PoseStack poseStack = graphics.pose();
        for (int i = 0; i < count; i++) {
            drawFin(world, buffer, poseStack, model, edge, primary, reversed, sAtArcLength(arc, first + i * SPACING));
        }

        StatusLampRenderer.draw(world, anchor, poseStack, buffer);
    }

    // Maps an arc length back to a normalised curve parameter by interpolating the sample table
    private static double sAtArcLength(double[] arc, double target) {
        // Linear search for the first sample at or past the target, for example arc[3]=1.2,
        // arc[4]=1.6 and target 1.5 give within 0.75 and s = 3.75/48.
        for (int i = 1; i < arc.length; i++) {
            if (arc[i] >= target) {
                double span = arc[i] - arc[i - 1];
                // A zero-length interval pins the result to its lower sample instead of dividing
                // by zero.
                double within = span < 1e-9 ? 0.0 : (target - arc[i - 1]) / span;
                return ((i - 1) + within) / (arc.length - 1);
            }
        }
        // A target past the last sample clamps to the curve's end.
        return 1.0;
    }

    private Vec3 centreAt(PonderLevel world, CoasterPathEdge edge, double s, boolean reversed) {
        // s counts from the start anchor; t is the curve's own parameter, which runs the other way
        // when reversed.
        double t = reversed ? 1.0 - s : s;
        return CoasterPathGraphManager.sampleEdgePosition(world, edge, t).add(0, PONDER_BER_Y_COMPENSATION, 0);
    }

    private void drawFin(
        PonderLevel world,
        MultiBufferSource buffer,
        PoseStack poseStack,
        PartialModel model,
        CoasterPathEdge edge,
        BezierConnection bc,
        boolean reversed,
        double s
    ) {
        double t = reversed ? 1.0 - s : s;
        float ft = (float) t;

        Vec3 centre = centreAt(world, edge, s, reversed);
        // The tangent takes the curve parameter directly because it samples the edge itself and
        // applies the reversal by negating the difference.
        Vec3 tangent = tangentAt(world, edge, t, reversed);

        TrackFinModel.draw(
            world, model, centre, TrackFinModel.lateral(world, bc, ft, tangent), tangent,
            poseStack, buffer
        );
    }

    private Vec3 tangentAt(PonderLevel world, CoasterPathEdge edge, double t, boolean reversed) {
        // Clamping makes the difference one-sided at the ends, so it spans only one sample
        // interval there instead of two.
        double tA = Math.max(0, t - TANGENT_EPS_T);
        double tB = Math.min(1, t + TANGENT_EPS_T);
        Vec3 d = CoasterPathGraphManager.sampleEdgePosition(world, edge, tB)
            .subtract(CoasterPathGraphManager.sampleEdgePosition(world, edge, tA));
        if (reversed) {
            d = d.scale(-1);
        }
        // A degenerate difference falls back to +Z so normalising never divides by zero.
        return (d.lengthSqr() < 1e-12) ? new Vec3(0, 0, 1) : d.normalize();
    }
}
