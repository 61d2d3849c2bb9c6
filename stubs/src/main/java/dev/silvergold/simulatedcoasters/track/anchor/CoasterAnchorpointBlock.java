// Stand-in for Simulated Coasters: the anchorpoint block, whose block entity holds the track curves.
package dev.silvergold.simulatedcoasters.track.anchor;

import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CoasterAnchorpointBlock extends Block implements EntityBlock {
    public CoasterAnchorpointBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoasterAnchorpointBlockEntity(SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get(), pos, state);
    }
}
