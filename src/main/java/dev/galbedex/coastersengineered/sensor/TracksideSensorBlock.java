/*
 * Defines a directional block that emits redstone, with a strength taken from its sensor block
 * entity. Placement turns FACING toward the clicked face and leaves POWERED at its default.
 * getSignal reads the block entity at the position each time it is queried, so the output follows
 * whatever power that entity reports at that moment. The IBE methods tie the block to the sensor
 * block entity type held in the mod's registry.
 */
package dev.galbedex.coastersengineered.sensor;

import com.simibubi.create.foundation.block.IBE;

import dev.galbedex.coastersengineered.CoastersEngineeredRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The trackside sensor: faces the clicked face, holds a {@link TracksideSensorBlockEntity} and emits
 * its signal as redstone, with {@link #POWERED} set while it does.
 */
public class TracksideSensorBlock extends Block implements IBE<TracksideSensorBlockEntity> {

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public TracksideSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH and is unpowered. setValue here only works because
        // createBlockStateDefinition has already added both properties by the time the constructor
        // reaches this line.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here. Setting a property that the state definition lacks
        // throws, both in the constructor and in getStateForPlacement.
        builder.add(FACING, POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Building from the default state means a newly placed sensor is always unpowered. For
        // example, clicking the top of a block gives FACING UP.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        // Marks the block as a redstone source, so redstone dust connects to it and reads its
        // signal.
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so every side gives the same strength. A missing block entity,
        // or one of another type, gives 0.
        return level.getBlockEntity(pos) instanceof TracksideSensorBlockEntity sensor ? sensor.getPower() : 0;
    }

    @Override
    public Class<TracksideSensorBlockEntity> getBlockEntityClass() {
        return TracksideSensorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends TracksideSensorBlockEntity> getBlockEntityType() {
        // The type is looked up in the registry on every call, so it must already be registered
        // before the block is first used.
        return CoastersEngineeredRegistry.TRACKSIDE_SENSOR_BE.get();
    }
}
