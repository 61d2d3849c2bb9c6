package dev.galbedex.coastersengineered.sensor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.utility.CreateLang;

import dev.engine_room.flywheel.lib.transform.TransformStack;
import dev.galbedex.coastersengineered.CoastersEngineeredConfig;
import dev.galbedex.coastersengineered.KeyedScrollValueBehaviour;
import dev.simulated_team.simulated.content.blocks.lasers.AbstractLaserBlockEntity;
import dev.simulated_team.simulated.content.blocks.lasers.LaserBehaviour;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.core.Direction.AxisDirection;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The {@link TracksideSensorBlock}'s block entity: a laser beam that records how fast a cart
 * crossing it was going and emits that as an analog redstone signal.
 *
 * <p>The signal is the last speed scaled to 1..15 against a configurable Max speed
 * ({@link #MAX_SPEED}, default {@link #DEFAULT_MAX_SPEED} m/s), rounded up so any movement reads
 * as at least 1. It is held for a configured number of ticks after the last cart, then drops to 0.
 *
 * <p>{@link #pendingSpeed} is volatile and drained on the server tick, which also registers the
 * sensor with {@code TracksideSensors}; it is unregistered on {@link #remove()} and
 * {@link #onChunkUnloaded()}.
 */
public class TracksideSensorBlockEntity extends AbstractLaserBlockEntity implements IHaveGoggleInformation {

    /** Behaviour key for the Max speed scroll value. */
    public static final BehaviourType<KeyedScrollValueBehaviour> MAX_SPEED = new BehaviourType<>();

    /** Initial and fallback value for {@link #maxSpeed}. */
    private static final int DEFAULT_MAX_SPEED = 40;

    /** Where the beam starts and ends, measured from the mounting face along its normal. */
    public static final double EMITTER_OFFSET = 0.625;
    /**
     * With EMITTER_OFFSET this puts the beam's far end 2.0 blocks from the mounting face, so it
     * reaches one block past the sensor's own block.
     */
    private static final double BEAM_END = 2.0;

    /** The Max-speed box, kept so the scaling can be driven off its live value. */
    private KeyedScrollValueBehaviour maxSpeed;

    /**
     * The speed of the fastest cart that crossed the beam since this was last drained, or
     * {@code -1} for none. Volatile because carts may be reported off the tick thread.
     */
    private volatile double pendingSpeed = -1;

    /** The speed of the fastest cart seen recently — the number behind the signal. */
    private float lastSpeed;
    /** Ticks left to hold {@link #lastSpeed} once no fresh cart report has come in. */
    private int holdTicks;
    /** The signal currently being emitted, 0..15. */
    private int power;

    public TracksideSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // The box is created here, so maxSpeed stays null until behaviours are added; signalFor
        // falls back to DEFAULT_MAX_SPEED for that case.
        maxSpeed = new KeyedScrollValueBehaviour(MAX_SPEED, 0, "CoastersEngineeredSensorMaxSpeed",
                Component.translatable("coastersengineered.sensor_max_speed"), this, new SensorValueBoxTransform());
        // The dial never goes below 1, which keeps the division in signalFor defined.
        maxSpeed.between(1, speedBound());
        // Keep the default within a configured bound that may be lower.
        maxSpeed.value = Math.min(DEFAULT_MAX_SPEED, speedBound());
        behaviours.add(maxSpeed);

        behaviours.add(new LaserBehaviour(this, this::gatherStartAndEnd, this::getRaycastLength));
    }

    /** The top of the scroll dial. */
    private static int speedBound() {
        return CoastersEngineeredConfig.intOr(CoastersEngineeredConfig.SENSOR_MAX_SPEED, 100);
    }

    /** How long to hold the signal up for once the cart has gone. */
    private static int holdTicksSetting() {
        return CoastersEngineeredConfig.intOr(CoastersEngineeredConfig.SENSOR_HOLD_TICKS, 20);
    }

    /** The direction this sensor's beam points, from the block's FACING. */
    public Direction getDirection() {
        return getBlockState().getValue(TracksideSensorBlock.FACING);
    }

    @Override
    public float getRaycastLength() {
        // 2.0 - 0.625 = 1.375 blocks, the same distance gatherStartAndEnd puts between start and
        // end.
        return (float) (BEAM_END - EMITTER_OFFSET);
    }

    @Override
    public Couple<Vec3> gatherStartAndEnd() {
        Vec3 normal = Vec3.atLowerCornerOf(getDirection().getNormal());
        // Every measure below is a multiple of 1/16, so they are exact in binary.
        Vec3 mountingFaceCentre = Vec3.atCenterOf(worldPosition).subtract(normal.scale(0.5));

        // Example: facing UP at (0,0,0), the face centre is (0.5,0,0.5), the start is
        // (0.5,0.625,0.5) and the end is (0.5,2.0,0.5).
        Vec3 start = mountingFaceCentre.add(normal.scale(EMITTER_OFFSET));
        Vec3 end = mountingFaceCentre.add(normal.scale(BEAM_END));
        return Couple.create(start, end);
    }

    @Override
    public boolean shouldCast() {
        return true;
    }

    @Override
    public void remove() {
        super.remove();
        // Unregistered both here and on chunk unload, so the registry drops a position once its
        // block entity is gone or no longer loaded.
        if (level != null)
            TracksideSensors.unregister(level, worldPosition);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        if (level != null)
            TracksideSensors.unregister(level, worldPosition);
    }

    @Override
    public Vec3 beamStart() {
        // Recomputed on every call, so a change of FACING moves the beam at once.
        return gatherStartAndEnd().getFirst();
    }

    @Override
    public Vec3 beamEnd() {
        return gatherStartAndEnd().getSecond();
    }

    /** Record a cart crossing at {@code speed}, keeping the fastest seen since the last tick. */
    public synchronized void reportCart(double speed) {
        // Runs under the same lock as the drain in tick, so a report is never lost between the
        // read and the reset. NaN never compares greater, so it is never recorded.
        if (speed > pendingSpeed)
            pendingSpeed = speed;
    }

    /** The speed the sensor last reported, in m/s. */
    public float getLastSpeed() {
        return lastSpeed;
    }

    public int getPower() {
        return power;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server works out the signal; clients get lastSpeed and power through
        // notifyUpdate and read.
        if (level == null || level.isClientSide())
            return;

        // Registered again on every server tick, so a sensor is back in the registry after its
        // chunk reloads.
        TracksideSensors.register(level, worldPosition);

        double seen;
        // Read and reset as one step, so a report from another thread lands either in this tick or
        // in the next.
        synchronized (this) {
            seen = pendingSpeed;
            pendingSpeed = -1;
        }
        // Any fresh report, even at speed 0, restarts the full hold; the hold only counts down on
        // ticks with no report.
        if (seen >= 0) {
            lastSpeed = (float) seen;
            holdTicks = holdTicksSetting();
        } else if (holdTicks > 0) {
            holdTicks--;
        }

        // Off again once the hold lapses.
        int updated = holdTicks > 0 ? signalFor(lastSpeed) : 0;
        // An unchanged signal skips the block and neighbour updates.
        if (updated == power) {
            if (seen >= 0)
                notifyUpdate(); // a new last speed at the same signal still reaches the goggles
            return;
        }

        power = updated;

        boolean powered = power > 0;
        BlockState state = getBlockState();
        // Keep the POWERED state in sync with the signal.
        if (state.getValue(TracksideSensorBlock.POWERED) != powered)
            level.setBlock(worldPosition, state.setValue(TracksideSensorBlock.POWERED, powered), Block.UPDATE_ALL);
        // Neighbours are told even when POWERED stays the same, because the analog level may still
        // change, for example from 5 to 9.
        level.updateNeighborsAt(worldPosition, state.getBlock());

        notifyUpdate();
    }

    /**
     * The signal {@code speed} m/s reads as, scaled against the current Max speed; the bound is
     * kept at least 1 to avoid dividing by zero.
     */
    private int signalFor(float speed) {
        if (speed <= 0)
            return 0;
        int bound = Math.max(1, maxSpeed == null ? DEFAULT_MAX_SPEED : maxSpeed.getValue());
        // Example with Max speed 40: 10 m/s gives 3.75, read as 4. 0.1 m/s gives 0.0375, read as
        // 1. 60 m/s gives 22.5, capped at 15.
        return Mth.clamp((int) Math.ceil(speed / bound * 15f), 1, 15);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Sent in client packets too, so the goggles show these values. holdTicks is saved so a
        // hold continues after a reload.
        tag.putFloat("CoastersEngineeredLastSpeed", lastSpeed);
        tag.putInt("CoastersEngineeredPower", power);
        tag.putInt("CoastersEngineeredHoldTicks", holdTicks);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing key reads as 0, so a tag without these keys loads with no speed and no signal.
        lastSpeed = tag.getFloat("CoastersEngineeredLastSpeed");
        power = tag.getInt("CoastersEngineeredPower");
        holdTicks = tag.getInt("CoastersEngineeredHoldTicks");
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        CreateLang.builder().add(Component.translatable("coastersengineered.gui.goggles.trackside_sensor"))
                .forGoggles(tooltip);
        CreateLang.builder().add(
                Component.translatable("coastersengineered.gui.goggles.last_cart", Math.round(lastSpeed)))
                .forGoggles(tooltip, 1);
        CreateLang.builder().add(
                Component.translatable("coastersengineered.gui.goggles.signal", power))
                .forGoggles(tooltip, 1);
        return true;
    }

    /**
     * The value box for the Max speed dial: a sided slot on every face except the two on the
     * beam's axis.
     */
    public static class SensorValueBoxTransform extends ValueBoxTransform.Sided {
        private static final double DEPTH = 10;

        @Override
        protected Vec3 getSouthLocation() {
            // The 16.05 depth puts the box just outside the south face.
            return VecHelper.voxelSpace(8, 5, 16.05);
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // Position along the beam axis, on the chosen side's face, centred on the third axis.
            Direction beam = state.getValue(TracksideSensorBlock.FACING);
            Direction side = getSide();
            double[] p = new double[3];
            for (Axis axis : Axis.values()) {
                if (axis == beam.getAxis())
                    p[axis.ordinal()] = beam.getAxisDirection() == AxisDirection.POSITIVE ? 5 : 11;
                else if (axis == side.getAxis())
                    p[axis.ordinal()] = side.getAxisDirection() == AxisDirection.POSITIVE ? 16.05 : -0.05;
                else
                    p[axis.ordinal()] = 8;
            }
            return VecHelper.voxelSpace(p[0], p[1], p[2]);
        }

        @Override
        public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
            super.rotate(level, pos, state, ms);
            // Turn a top-mounted dial to follow a horizontal beam.
            Direction beam = state.getValue(TracksideSensorBlock.FACING);
            // Only the top face under a horizontal beam is turned; every other case keeps the
            // sided rotation.
            if (beam.getAxis() != Axis.Y && getSide() == Direction.UP)
                TransformStack.of(ms)
                        .rotateZDegrees(-AngleHelper.horizontalAngle(beam) + 180);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            // No dial on the beam's axis.
            return direction.getAxis() != state.getValue(TracksideSensorBlock.FACING).getAxis();
        }
    }
}
