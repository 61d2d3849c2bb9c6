// Stand-in for Simulated Coasters: draws each cart cell's regular bottom slice model (recorded by ModelBlockRenderer).
package dev.silvergold.simulatedcoasters.client.cart;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;

import java.util.List;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

public final class CoasterCartBottomSliceRenderer {
    public static final BakedModel BOTTOM_SLICE = (state, rand, data) -> List.of(RenderType.solid());
    private static final ModelBlockRenderer MODEL_RENDERER = new ModelBlockRenderer();

    public static void renderCart(ServerSubLevel cart, Level level, PoseStack poseStack,
                                  MultiBufferSource.BufferSource buffers, Vec3 cam) {
        CoasterCartClientFrameCache.RenderFrame frame = CoasterCartClientFrameCache.frameOf(cart);
        BlockPos min = cart.getPlot().min(), max = cart.getPlot().max();
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        for (int x = min.getX(); x <= max.getX(); x++)
            for (int y = min.getY(); y <= max.getY(); y++)
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    BlockState state = level.getBlockState(mut.set(x, y, z));
                    if (state.getBlock() instanceof CoasterCartBlock)
                        renderCell(poseStack, MODEL_RENDERER, buffers, state, 1f, 1f, 1f, level.random, level, frame,
                            cam.x, cam.y, cam.z, mut);
                }
    }

    public static void renderCell(PoseStack poseStack, ModelBlockRenderer modelRenderer,
                                  MultiBufferSource.BufferSource buffers, BlockState tintState, float cr, float cg, float cb,
                                  RandomSource renderRand, Level level, CoasterCartClientFrameCache.RenderFrame frame,
                                  double camX, double camY, double camZ, BlockPos.MutableBlockPos mut) {
        Pose3d pose = frame.visualPose();
        poseStack.pushPose();
        if (frame.qPath() != null && frame.pathAnchorBottom() != null) {
            Vec3 anchor = frame.pathAnchorBottom();
            poseStack.translate(anchor.x - camX, anchor.y - camY, anchor.z - camZ);
            poseStack.mulPose(frame.qPath());
            poseStack.translate(-0.5f, -0.5f, -0.5f);
        } else {
            Vec3 corner = pose.transformPosition(Vec3.atLowerCornerOf(mut));
            poseStack.translate(corner.x - camX, corner.y - camY, corner.z - camZ);
            poseStack.mulPose(frame.qBody());
        }
        int light = LevelRenderer.getLightColor(level, BlockPos.containing(pose.transformPosition(Vec3.atCenterOf(mut))));
        for (RenderType type : BOTTOM_SLICE.getRenderTypes(tintState, renderRand, ModelData.EMPTY))
            modelRenderer.renderModel(poseStack.last(), buffers.getBuffer(type), tintState, BOTTOM_SLICE, cr, cg, cb,
                light, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, type);
        poseStack.popPose();
    }
}
