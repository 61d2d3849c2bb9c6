// Stand-in for Simulated: a laser block entity's beam behaviour (the beam is drawn by the client, not here).
package dev.simulated_team.simulated.content.blocks.lasers;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.function.Supplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.phys.Vec3;

public class LaserBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<LaserBehaviour> TYPE = new BehaviourType<>();

    public LaserBehaviour(AbstractLaserBlockEntity be, Supplier<Couple<Vec3>> startAndEnd, Supplier<Float> length) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
