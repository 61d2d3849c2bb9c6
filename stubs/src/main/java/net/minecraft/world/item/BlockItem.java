// Stand-in for Minecraft: an item that places its block on the clicked face, in the state the block picks for placement.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext ctx) { return place(new BlockPlaceContext(ctx)); }

    public InteractionResult place(BlockPlaceContext ctx) {
        if (!ctx.canPlace())
            return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(ctx);
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Unlike Minecraft, the state is not checked for collisions or survival before it is set,
        // and neither setPlacedBy nor the item's block entity data runs afterwards.
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE))
            return InteractionResult.FAIL;
        SoundType sound = state.getSoundType();
        level.playSound(ctx.getPlayer(), pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8f);
        ctx.getItemInHand().consume(1, ctx.getPlayer());
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
