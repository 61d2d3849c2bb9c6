// Stand-in for Simulated Coasters: builds its ponder schematics (plate, two joined anchorpoints, a cart) into a PonderLevel.
package dev.silvergold.simulatedcoasters.ponder;

import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class CoasterPonderSchematics {
    public static final int PLATE_SIZE = 15;
    public static final BlockPos ANCHOR_LEFT = new BlockPos(3, 1, 7), ANCHOR_RIGHT = new BlockPos(11, 1, 7);
    public static final BlockPos CART = new BlockPos(7, 2, 7);

    public static void build(ResourceLocation schematic, PonderLevel level) {
        String name = schematic.getPath().substring(schematic.getPath().lastIndexOf('/') + 1);
        for (int x = 0; x < PLATE_SIZE; x++)
            for (int z = 0; z < PLATE_SIZE; z++)
                level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (BlockPos anchor : new BlockPos[] {ANCHOR_LEFT, ANCHOR_RIGHT}) {
            level.setBlock(anchor, SimulatedCoastersBlocks.COASTER_ANCHORPOINT.get().defaultBlockState(), Block.UPDATE_ALL);
            ((CoasterAnchorpointBlockEntity) level.getBlockEntity(anchor)).setLegCount(1);
        }
        if (name.equals("ponder_chainlift") || name.equals("ponder_cart"))
            CoasterAnchorpointBlockEntity.connect(level, ANCHOR_LEFT, ANCHOR_RIGHT);
        if (name.equals("ponder_cart"))
            level.setBlock(CART, SimulatedCoastersBlocks.COASTER_CART_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
    }
}
