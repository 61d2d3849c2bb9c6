// Stand-in for Sable: a sub-level's pose, mapping plot positions (about the rotation point) into the world.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class Pose3d {
    private final Vector3d position;
    private final Quaterniond orientation;
    private final Vector3d rotationPoint;

    public Pose3d(Vector3dc position, Quaterniondc orientation, Vector3dc rotationPoint) {
        this.position = new Vector3d(position);
        this.orientation = new Quaterniond(orientation);
        this.rotationPoint = new Vector3d(rotationPoint);
    }

    public Vector3d position() {
        return position;
    }

    public Quaterniond orientation() {
        return orientation;
    }

    public Vec3 transformPosition(Vec3 plotPos) {
        Vector3d v = new Vector3d(plotPos.x, plotPos.y, plotPos.z).sub(rotationPoint);
        orientation.transform(v).add(position);
        return new Vec3(v.x, v.y, v.z);
    }
}
