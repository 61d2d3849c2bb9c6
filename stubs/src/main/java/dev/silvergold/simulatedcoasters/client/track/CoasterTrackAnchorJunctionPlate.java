// Stand-in for Simulated Coasters: the pose of a tie-plate model hung below a point of the track's spine.
package dev.silvergold.simulatedcoasters.client.track;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class CoasterTrackAnchorJunctionPlate {
    public static PoseStack midspanTiePoseBelowOrigin(Vec3 spine, Vec3 lateral, Vec3 forward) {
        PoseStack pose = new PoseStack();
        pose.translate(spine.x, spine.y, spine.z);
        pose.mulPose(basisRotation(lateral, forward));
        pose.translate(-0.5f, -1f, -0.5f);
        return pose;
    }

    public static Quaternionf basisRotation(Vec3 lateral, Vec3 forward) {
        Vec3 f = forward.normalize();
        Vec3 up = f.cross(lateral).normalize();
        Vec3 side = up.cross(f);
        return new Quaternionf().setFromNormalized(new Matrix3f(vec(side), vec(up), vec(f)));
    }

    private static Vector3f vec(Vec3 v) {
        return new Vector3f((float) v.x, (float) v.y, (float) v.z);
    }
}
