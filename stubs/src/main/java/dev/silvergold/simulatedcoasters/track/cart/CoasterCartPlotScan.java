// Stand-in for Simulated Coasters: finds a cart block inside a sub-level's plot.
package dev.silvergold.simulatedcoasters.track.cart;

import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public final class CoasterCartPlotScan {
    public static BlockPos representativeBearingPlotPos(ServerLevelPlot plot, Block block) {
        for (int x = plot.min().getX(); x <= plot.max().getX(); x++)
            for (int y = plot.min().getY(); y <= plot.max().getY(); y++)
                for (int z = plot.min().getZ(); z <= plot.max().getZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (plot.level().getBlockState(pos).is(block))
                        return pos;
                }
        return null;
    }
}
