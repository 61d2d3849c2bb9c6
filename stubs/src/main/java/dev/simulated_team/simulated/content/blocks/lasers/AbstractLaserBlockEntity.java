// Stand-in for Simulated: a block entity that casts a laser beam between two points it names.
package dev.simulated_team.simulated.content.blocks.lasers;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractLaserBlockEntity extends SmartBlockEntity {
    public AbstractLaserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract Vec3 beamStart();

    public abstract Vec3 beamEnd();

    public abstract Couple<Vec3> gatherStartAndEnd();

    public abstract float getRaycastLength();

    public boolean shouldCast() {
        return true;
    }
}
