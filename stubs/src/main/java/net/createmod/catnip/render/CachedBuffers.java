// Stand-in for Catnip: hands out partial models to draw; renderInto records each draw in DRAWN.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class CachedBuffers {
    public static final List<Draw> DRAWN = new ArrayList<>();

    public record Draw(PartialModel model, BlockState state, Matrix4f pose, int light, VertexConsumer consumer) {}

    public static SuperByteBuffer partial(PartialModel partial, BlockState referenceState) {
        return new SuperByteBuffer(partial, referenceState);
    }

    public static class SuperByteBuffer {
        private final PartialModel model;
        private final BlockState state;
        private final Matrix4f transform = new Matrix4f();
        private int light;

        SuperByteBuffer(PartialModel model, BlockState state) {
            this.model = model;
            this.state = state;
        }

        public SuperByteBuffer transform(PoseStack.Pose pose) {
            transform.mul(pose.pose());
            return this;
        }

        public SuperByteBuffer light(int light) {
            this.light = light;
            return this;
        }

        public void renderInto(PoseStack ms, VertexConsumer consumer) {
            // No vertices are written to the consumer; only the combined pose and the light are
            // recorded. Catnip renders the model's quads into the consumer.
            DRAWN.add(new Draw(model, state, new Matrix4f(ms.last().pose()).mul(transform), light, consumer));
        }
    }
}
