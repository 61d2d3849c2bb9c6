// Stand-in for Flywheel: chained rotations applied to a pose stack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class TransformStack {
    private final PoseStack stack;

    private TransformStack(PoseStack stack) { this.stack = stack; }

    public static TransformStack of(PoseStack stack) { return new TransformStack(stack); }

    public TransformStack rotateXDegrees(float deg) { return rotate(new Quaternionf().rotationX((float) Math.toRadians(deg))); }

    public TransformStack rotateYDegrees(float deg) { return rotate(new Quaternionf().rotationY((float) Math.toRadians(deg))); }

    public TransformStack rotateZDegrees(float deg) { return rotate(new Quaternionf().rotationZ((float) Math.toRadians(deg))); }

    private TransformStack rotate(Quaternionf q) {
        stack.mulPose(q);
        return this;
    }
}
