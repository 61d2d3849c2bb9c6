// Stand-in for Minecraft client: records a model drawn into a buffer instead of tessellating it.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
            float red, float green, float blue, int packedLight, int packedOverlay, ModelData modelData,
            RenderType renderType) {
        // No quads are written here: only a BufferBuilder records the draw, and colour, overlay
        // and render type are ignored, unlike Minecraft, which tessellates the model into any
        // consumer.
        if (consumer instanceof BufferBuilder buffer) {
            buffer.models.add(new BufferBuilder.ModelDraw(model, new Matrix4f(pose.pose()), packedLight));
        }
    }
}
