// Stand-in for Simulated Coasters: a ponder element drawing the bottom slice of the scene's carts, turned by a yaw.
package dev.silvergold.simulatedcoasters.ponder.elements;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.silvergold.simulatedcoasters.client.cart.CoasterCartBottomSliceRenderer;
import dev.silvergold.simulatedcoasters.client.cart.CoasterCartClientFrameCache;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;

import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.element.AnimatedSceneElementBase;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;

public class CoasterCartExtrasElement extends AnimatedSceneElementBase {
    private final int yawDegrees;
    private final BlockPos[] carts;

    private CoasterCartExtrasElement(int yawDegrees, BlockPos[] carts) {
        this.yawDegrees = yawDegrees;
        this.carts = carts;
    }

    public static CoasterCartExtrasElement carts(int yawDegrees, BlockPos... carts) {
        return new CoasterCartExtrasElement(yawDegrees, carts);
    }

    @Override
    protected void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float fade, float pt) {
        MultiBufferSource.BufferSource buffers = buffer instanceof MultiBufferSource.BufferSource source ? source
            : Minecraft.getInstance().renderBuffers().bufferSource();
        double yaw = Math.toRadians(yawDegrees);
        for (BlockPos cart : carts) {
            BlockState state = world.getBlockState(cart);
            if (!(state.getBlock() instanceof CoasterCartBlock))
                continue;
            Vector3d centre = new Vector3d(cart.getX() + 0.5, cart.getY() + 0.5, cart.getZ() + 0.5);
            CoasterCartClientFrameCache.RenderFrame frame = new CoasterCartClientFrameCache.RenderFrame(
                new Pose3d(centre, new Quaterniond().rotationY(yaw), centre), new Quaternionf().rotationY((float) yaw),
                null, null);
            CoasterCartBottomSliceRenderer.renderCell(graphics.pose(), new ModelBlockRenderer(), buffers, state, 1f, 1f, 1f,
                world.random, world, frame, 0, 0, 0, cart.mutable());
        }
    }
}
