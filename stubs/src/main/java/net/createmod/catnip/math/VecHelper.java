// Stand-in for Catnip: vector helpers (pixel space, rotation about the block centre).
package net.createmod.catnip.math;

import net.minecraft.core.Direction.Axis;
import net.minecraft.world.phys.Vec3;

public class VecHelper {
    private static final Vec3 CENTER = new Vec3(0.5, 0.5, 0.5);

    public static Vec3 voxelSpace(double x, double y, double z) { return new Vec3(x, y, z).scale(1 / 16f); }

    public static Vec3 rotate(Vec3 vec, double deg, Axis axis) {
        double a = Math.toRadians(deg), sin = Math.sin(a), cos = Math.cos(a);
        return switch (axis) {
            case X -> new Vec3(vec.x, vec.y * cos - vec.z * sin, vec.z * cos + vec.y * sin);
            case Y -> new Vec3(vec.x * cos + vec.z * sin, vec.y, vec.z * cos - vec.x * sin);
            case Z -> new Vec3(vec.x * cos - vec.y * sin, vec.y * cos + vec.x * sin, vec.z);
        };
    }

    public static Vec3 rotateCentered(Vec3 vec, double deg, Axis axis) {
        return rotate(vec.subtract(CENTER), deg, axis).add(CENTER);
    }
}
