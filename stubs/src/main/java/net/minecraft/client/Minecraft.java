// Stand-in for Minecraft client: the client singleton; ticks (event + sounds), renders a frame, presses the use key.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void tick() {
        // Only the sound manager ticks and only the Post tick event is posted here, unlike
        // Minecraft, which also posts ClientTickEvent.Pre and ticks the level, screen and player.
        soundManager.tick(false);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The use key pressed: each hand in turn until a listener cancels the key event (then the hand may swing). */
    public void startUseItem() {
        // When no listener cancels the key event, this stub does nothing more, unlike Minecraft,
        // which then uses the item on the block, entity or air in hitResult.
        for (InteractionHand hand : InteractionHand.values()) {
            var event = new InputEvent.InteractionKeyMappingTriggered(
                    InputEvent.InteractionKeyMappingTriggered.USE_BUTTON, hand);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
                if (event.shouldSwingHand()) {
                    player.swing(hand);
                }
                return;
            }
        }
    }

    /** One frame: block entity renderers, then RenderLevelStageEvent; the draws land in bufferSource().drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(Vec3 cameraPos) {
        Camera camera = new Camera();
        camera.setPosition(cameraPos);
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.drawn.clear();
        if (level != null) {
            // Renderers are built afresh each frame from an empty context and drawn with partial
            // tick 0, and only the AFTER_BLOCK_ENTITIES stage event follows, unlike Minecraft's
            // level rendering.
            Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers =
                    BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
            for (BlockEntity be : level.blockEntities()) {
                BlockEntityRenderer renderer = renderers.get(be.getType());
                if (renderer == null || be.isRemoved()) {
                    continue;
                }
                BlockPos pos = be.getBlockPos();
                poseStack.pushPose();
                poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
                renderer.render(be, 0.0F, poseStack, buffers, LevelRenderer.getLightColor(level, pos),
                        OverlayTexture.NO_OVERLAY);
                poseStack.popPose();
            }
        }
        buffers.endBatch();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES,
                poseStack, camera));
        buffers.endBatch();
    }
}
