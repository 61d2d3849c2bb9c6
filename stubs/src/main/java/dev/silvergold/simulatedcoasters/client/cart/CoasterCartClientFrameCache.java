// Stand-in for Simulated Coasters: a cart's render frame (body pose, and its place and orientation on the track).
package dev.silvergold.simulatedcoasters.client.cart;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionPlate;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class CoasterCartClientFrameCache {
    /** qPath and pathAnchorBottom are null off the track. */
    public record RenderFrame(Pose3d visualPose, Quaternionf qBody, Quaternionf qPath,
                              Vec3 pathAnchorBottom) {}

    public static RenderFrame frameOf(ServerSubLevel cart) {
        Pose3d pose = cart.logicalPose();
        Quaternionf qBody = new Quaternionf(pose.orientation());
        CoasterPathTrackFrame.GraphHit hit = SubLevelPhysicsSystem.get(cart.getPlot().level()).trackPosition(cart);
        if (hit == null)
            return new RenderFrame(pose, qBody, null, null);
        CoasterPathTrackFrame.TrackBasis basis = CoasterPathTrackFrame.trackBasisAtHit(cart.getPlot().level(), hit);
        return new RenderFrame(pose, qBody, CoasterTrackAnchorJunctionPlate.basisRotation(basis.lateral(), basis.forward()),
            hit.point());
    }
}
