// Stand-in for Simulated Coasters: while a chain is held, outlines the anchor a chain lift could start from.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class ChainLiftAnchorOutlineClient {
    public static final String OUTLINE_KEY = "simulatedcoasters_chain_lift_start";

    public static boolean isEligibleChainLiftStartAnchor(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof CoasterAnchorpointBlockEntity anchor
            && anchor.legCount() >= 1 && !anchor.hasChainLiftShaft();
    }

    public static void tick(Minecraft mc) {
        Outliner outliner = Outliner.getInstance();
        BlockPos target = null;
        if (mc.level != null && mc.player != null && (mc.player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.CHAIN)
                || mc.player.getItemInHand(InteractionHand.OFF_HAND).is(Items.CHAIN))) {
            target = mc.hitResult instanceof BlockHitResult bhr && bhr.getType() == HitResult.Type.BLOCK
                && mc.level.getBlockState(bhr.getBlockPos()).getBlock() instanceof CoasterAnchorpointBlock
                ? bhr.getBlockPos() : CoasterTrackOpenEndpointOutlineClient.resolveClosestCurveAnchor(mc);
        }
        if (target != null && isEligibleChainLiftStartAnchor(mc.level, target))
            outliner.showAABB(OUTLINE_KEY, new AABB(target)).colored(0x9FD8FF).lineWidth(1 / 16f);
        else
            outliner.remove(OUTLINE_KEY);
    }
}
