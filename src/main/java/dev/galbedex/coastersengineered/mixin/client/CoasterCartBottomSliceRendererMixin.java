/*
 * Draws a carved bottom model in place of a cart's regular bottom slice whenever the cart block at
 * the cell has UPGRADED set to true. Otherwise it returns early and the original renderCell runs
 * unchanged. When the carved model is drawn, it is placed using the frame's poses, lit from the
 * cell's world position and drawn once per render type the model reports. The original call is
 * then cancelled. The caller's pose stack is pushed and popped so its transform is left as it was.
 */
package dev.galbedex.coastersengineered.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.galbedex.coastersengineered.CartUpgradeState;
import dev.galbedex.coastersengineered.client.CartUpgradeModels;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.silvergold.simulatedcoasters.client.cart.CoasterCartClientFrameCache;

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

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the carved bottom model instead of the regular bottom slice when the storage cell carries
 * {@link CartUpgradeState#UPGRADED}.
 */
@Mixin(
    targets = "dev.silvergold.simulatedcoasters.client.cart.CoasterCartBottomSliceRenderer",
    remap = false)
public abstract class CoasterCartBottomSliceRendererMixin {

    /**
     * Injected at HEAD with cancellable set: a plain return falls through to the regular slice,
     * and only ci.cancel() skips it.
     */
    @Inject(method = "renderCell", at = @At("HEAD"), cancellable = true)
    private static void coastersengineered$renderCarvedBottom(
            final PoseStack poseStack,
            final ModelBlockRenderer modelRenderer,
            final MultiBufferSource.BufferSource buffers,
            final BlockState tintState,
            final float cr,
            final float cg,
            final float cb,
            final RandomSource renderRand,
            final Level level,
            final CoasterCartClientFrameCache.RenderFrame frame,
            final double camX,
            final double camY,
            final double camZ,
            final BlockPos.MutableBlockPos mut,
            final CallbackInfo ci) {

        // A null model means the carved model is unavailable, so the cell keeps its regular
        // rendering.
        final BakedModel carved = CartUpgradeModels.carvedBottom();
        if (carved == null) {
            return; // no carved model available
        }
        final BlockState cartState = level.getBlockState(mut);
        // The hasProperty check comes first because getValue throws for a property the state
        // lacks. This is the case if mut points at a block other than an upgraded cart.
        if (!cartState.hasProperty(CartUpgradeState.UPGRADED) || !cartState.getValue(CartUpgradeState.UPGRADED)) {
            return;
        }

        // Place the model in the cart's frame: at the path anchor when the frame has one, otherwise at the cell's
        // corner under the body pose.
        final Pose3d visualPose = frame.visualPose();
        final Quaternionf qBody = frame.qBody();
        final Quaternionf qPath = frame.qPath();
        final Vec3 pathAnchorBottom = frame.pathAnchorBottom();

        poseStack.pushPose();

        // Light is sampled at the cell's centre, carried into world space by the visual pose.
        // BlockPos.containing floors each axis, so for example (3.7, 64.2, -0.3) gives (3, 64,
        // -1).
        final Vec3 lightSampleWorld = visualPose.transformPosition(Vec3.atCenterOf(mut));
        final BlockPos lightPos = BlockPos.containing(lightSampleWorld);

        // Both the path rotation and the anchor point are required. If either is null, the model
        // is placed from the cell corner instead.
        final boolean hasPathAnchor = qPath != null && pathAnchorBottom != null;

        if (hasPathAnchor) {
            // Subtracting the camera position makes the translation camera-relative, matching the
            // buffers the renderer draws into.
            poseStack.translate(
                    pathAnchorBottom.x - camX,
                    pathAnchorBottom.y - camY,
                    pathAnchorBottom.z - camZ);
            poseStack.mulPose(qPath);
            // After rotating about the anchor, shifting by -0.5 on each axis puts the model's
            // centre (0.5, 0.5, 0.5) exactly on the anchor.
            poseStack.translate(-0.5f, -0.5f, -0.5f);
        } else {
            // Here the model's origin sits at the cell's lower corner in world space, and it is
            // rotated by the body orientation rather than the path orientation.
            final Vec3 cornerWorld = visualPose.transformPosition(Vec3.atLowerCornerOf(mut));
            poseStack.translate(
                    cornerWorld.x - camX,
                    cornerWorld.y - camY,
                    cornerWorld.z - camZ);
            poseStack.mulPose(qBody);
        }

        final int light = LevelRenderer.getLightColor(level, lightPos);
        // Each render type the model reports gets its own pass, with the buffer matching that
        // type.
        for (RenderType rt : carved.getRenderTypes(tintState, renderRand, ModelData.EMPTY)) {
            final VertexConsumer consumer = buffers.getBuffer(rt);
            modelRenderer.renderModel(
                    poseStack.last(),
                    consumer,
                    tintState,
                    carved,
                    cr,
                    cg,
                    cb,
                    light,
                    OverlayTexture.NO_OVERLAY,
                    ModelData.EMPTY,
                    rt);
        }

        // Popping before cancelling restores the caller's pose stack. Cancelling only on this path
        // means the regular slice is skipped only when the carved model was drawn.
        poseStack.popPose();
        ci.cancel();
    }
}
