// Stand-in for Simulated Coasters: the coaster cart block; a cart is a sub-level whose plot holds one.
package dev.silvergold.simulatedcoasters.track.cart;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class CoasterCartBlock extends Block {
    public CoasterCartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
    }

    /** A cart block at cartPos as a sub-level (plot: the 3x3x3 box around it) on edge at t, rolling toward increasing t. */
    public static ServerSubLevel assembleOnTrack(ServerLevel level, BlockPos cartPos, CoasterPathEdge edge, double t,
                                                 double speed, double mass) {
        level.setBlock(cartPos, SimulatedCoastersBlocks.COASTER_CART_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        ServerSubLevel sub = new ServerSubLevel(new ServerLevelPlot(level, cartPos.offset(-1, -1, -1),
            cartPos.offset(1, 1, 1)), mass);
        SubLevelPhysicsSystem.get(level).putOnTrack(sub, edge, t, speed);
        return sub;
    }
}
