// Stand-in for Minecraft: a block's overridable behaviour (signals, shape, updates) and its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) { this.properties = properties; }

    protected boolean isSignalSource(BlockState state) { return false; }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return state.isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK; }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState now, boolean moving) {
        if (state.hasBlockEntity() && !state.is(now.getBlock()))
            level.removeBlockEntity(pos);
    }

    /** Only what the stand-in world acts on is kept: the sound and whether the block can be replaced. */
    public static class Properties {
        SoundType soundType = SoundType.STONE;
        boolean replaceable;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) { return this; }
        public Properties strength(float strength) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties replaceable() { replaceable = true; return this; }
    }
}
