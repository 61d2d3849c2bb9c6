// Stand-in for Simulated: a laser's beam, re-gathered each tick from its block entity while it casts.
package dev.simulated_team.simulated.content.blocks.lasers;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.function.Supplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.phys.Vec3;

public class LaserBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<LaserBehaviour> TYPE = new BehaviourType<>();

    private final Supplier<Couple<Vec3>> startAndEnd;
    private final Supplier<Float> length;
    /** Last tick's beam, cut to the raycast length; null while not casting. */
    public Couple<Vec3> beam;

    public LaserBehaviour(AbstractLaserBlockEntity be, Supplier<Couple<Vec3>> startAndEnd, Supplier<Float> length) {
        super(be);
        this.startAndEnd = startAndEnd;
        this.length = length;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public void tick() {
        Couple<Vec3> ends = ((AbstractLaserBlockEntity) blockEntity).shouldCast() ? startAndEnd.get() : null;
        beam = ends == null ? null : Couple.create(ends.getFirst(), ends.getFirst().add(
            ends.getSecond().subtract(ends.getFirst()).normalize().scale(length.get())));
    }
}
