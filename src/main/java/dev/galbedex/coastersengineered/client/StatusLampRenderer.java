package dev.galbedex.coastersengineered.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.galbedex.coastersengineered.AnchorGeometry;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Draws status lamps on both faces of coaster anchorpoints along the track
 * axis, lit while any span owned by the anchor is powered.
 */
public final class StatusLampRenderer {

    private StatusLampRenderer() {}

    private static final ResourceLocation TEX_ON =
            ResourceLocation.fromNamespaceAndPath("coastersengineered", "textures/block/launch_lamp_on.png");
    private static final ResourceLocation TEX_OFF =
            ResourceLocation.fromNamespaceAndPath("coastersengineered", "textures/block/launch_lamp_off.png");

    /** Squared distance (64 blocks) beyond which lamps aren't drawn. */
    private static final double MAX_DIST_SQ = 64.0 * 64.0;

    /** Half width of a lamp quad. */
    private static final float HALF_W = 1f / 16f;
    /** Vertical extent of a lamp quad. */
    private static final float Y0 = 3f / 16f;
    private static final float Y1 = 5f / 16f;
    /** Distance of the lamp quads from the block centre, just past the face. */
    private static final float OFFSET = 0.25f + 4f / 16f + 0.004f;

    public static void onRenderLevelStage(net.neoforged.neoforge.client.event.RenderLevelStageEvent event) {
        // Drawn once per frame, after block entities.
        if (event.getStage() != net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Vec3 cam = event.getCamera().getPosition();
        PoseStack ms = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        ms.pushPose();
        // Moves the pose into world coordinates relative to the camera. This is paired with
        // popPose after the loop.
        ms.translate(-cam.x, -cam.y, -cam.z);

        // Only live anchor owners in this level and within range.
        for (net.minecraft.world.level.block.entity.BlockEntity owner
                : dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex.owners()) {
            // Skips owners from another level and removed block entities.
            if (owner.getLevel() != mc.level || owner.isRemoved()) continue;
            if (!(owner instanceof CoasterAnchorpointBlockEntity anchor)) continue;
            // Distance is measured from the block centre and compared squared: 4096 is 64 blocks.
            if (owner.getBlockPos().distToCenterSqr(cam.x, cam.y, cam.z) > MAX_DIST_SQ) continue;
            draw(mc.level, anchor, ms, buffers);
        }
        ms.popPose();
        // Flushes the shared buffer source so the lamp quads are drawn in this stage.
        buffers.endBatch();
    }

    public static void draw(Level level, CoasterAnchorpointBlockEntity anchor,
                            PoseStack ms, MultiBufferSource buffers) {
        net.minecraft.core.BlockPos pos = anchor.getBlockPos();
        // Lit when any span on this anchor is powered.
        boolean power = false;
        // Any powered span of any kind lights the lamp.
        for (TrackKind k : TrackKind.values()) {
            TrackSpanBehaviour span = TrackSpanBehaviour.of(anchor, k);
            if (span != null && span.hasSpan() && span.isPowered()) power = true;
        }
        VertexConsumer vc = buffers.getBuffer(
                RenderType.entityCutoutNoCull(power ? TEX_ON : TEX_OFF));
        // Lit lamps are full-bright; unlit ones use the world light at the anchor.
        int light = power
                ? net.minecraft.client.renderer.LightTexture.pack(15, 15)
                : net.minecraft.client.renderer.LightTexture.pack(
                        level.getBrightness(net.minecraft.world.level.LightLayer.BLOCK, pos),
                        level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos));

        ms.pushPose();
        // The origin is the block's horizontal centre at its base, so Y0 to Y1 is 3/16 to 5/16
        // above the block's bottom.
        ms.translate(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        org.joml.Matrix4f mat = ms.last().pose();
        // One lamp on each face along the track axis.
        if (AnchorGeometry.trackAxis(anchor) == net.minecraft.core.Direction.Axis.Z) {
            lampZ(vc, mat, light, OFFSET);
            lampZ(vc, mat, light, -OFFSET);
        } else {
            lampX(vc, mat, light, OFFSET);
            lampX(vc, mat, light, -OFFSET);
        }
        ms.popPose();
    }

    /** Lamp quad at {@code z}, facing outward along Z. */
    private static void lampZ(VertexConsumer vc, org.joml.Matrix4f mat, int light, float z) {
        // Flipping x by the sign keeps u from 0 to 1 running left to right for a viewer outside
        // either face. The normal points outward. The v values put the texture top at Y1.
        float s = Math.signum(z);
        vertex(vc, mat, light, -HALF_W * s, Y0, z, 0f, 1f, 0f, 0f, s);
        vertex(vc, mat, light, HALF_W * s, Y0, z, 1f, 1f, 0f, 0f, s);
        vertex(vc, mat, light, HALF_W * s, Y1, z, 1f, 0f, 0f, 0f, s);
        vertex(vc, mat, light, -HALF_W * s, Y1, z, 0f, 0f, 0f, 0f, s);
    }

    /** Lamp quad at {@code x}, facing outward along X. */
    private static void lampX(VertexConsumer vc, org.joml.Matrix4f mat, int light, float x) {
        // The same mirroring as lampZ, with z flipped so the texture reads correctly from outside
        // on both X faces.
        float s = Math.signum(x);
        vertex(vc, mat, light, x, Y0, HALF_W * s, 0f, 1f, s, 0f, 0f);
        vertex(vc, mat, light, x, Y0, -HALF_W * s, 1f, 1f, s, 0f, 0f);
        vertex(vc, mat, light, x, Y1, -HALF_W * s, 1f, 0f, s, 0f, 0f);
        vertex(vc, mat, light, x, Y1, HALF_W * s, 0f, 0f, s, 0f, 0f);
    }

    private static void vertex(VertexConsumer vc, org.joml.Matrix4f mat, int light,
                               float x, float y, float z, float u, float v,
                               float nx, float ny, float nz) {
        // White vertex colour with no overlay, so the texture shows unchanged apart from lighting.
        vc.addVertex(mat, x, y, z)
                .setColor(0xFF, 0xFF, 0xFF, 0xFF)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(nx, ny, nz);
    }
}
