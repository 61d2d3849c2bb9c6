/*
 * Builds and manages the scroll-value settings that an anchor block entity shows for its launch
 * and brake track spans. create picks a launch or brake behaviour by kind, sets its range and
 * starting value, and binds it so it is active only while the anchor's span behaviour of that kind
 * holds a span. settingOf and reset look the behaviour back up on a block entity by its type. Both
 * maximums come from config, with 40 as the fallback. The nested transform puts the value box on
 * the horizontal faces across the track, and moves the brake box aside when a launch box shares
 * the anchor.
 */
package dev.galbedex.coastersengineered.span;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.galbedex.coastersengineered.AnchorGeometry;
import dev.galbedex.coastersengineered.BrakeScrollValueBehaviour;
import dev.galbedex.coastersengineered.CoastersEngineeredConfig;
import dev.galbedex.coastersengineered.LaunchScrollValueBehaviour;
import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class SpanSettings {

    public static final int DEFAULT_LAUNCH_SPEED = 20;

    public static final int DEFAULT_BRAKE_TARGET = 0;

    private SpanSettings() {}

    public static int defaultSpeed(TrackKind kind) {
        // Launch defaults to 20, and every other kind, brake included, gets the brake target of 0.
        return kind == TrackKind.LAUNCH ? DEFAULT_LAUNCH_SPEED : DEFAULT_BRAKE_TARGET;
    }

    /**
     * Does nothing when the block entity has no behaviour of that kind. Otherwise it turns off
     * bidirectional mode on a launch setting before writing the kind's default back.
     */
    public static void reset(BlockEntity be, TrackKind kind) {
        ScrollValueBehaviour setting = settingOf(be, kind);
        if (setting == null)
            return;
        if (setting instanceof LaunchScrollValueBehaviour launch)
            launch.setBidirectional(false);
        setting.setValue(defaultSpeed(kind));
    }

    /**
     * Returns whatever BlockEntityBehaviour.get finds for the kind's type, so callers must handle
     * a missing behaviour.
     */
    public static ScrollValueBehaviour settingOf(BlockEntity be, TrackKind kind) {
        return kind == TrackKind.LAUNCH
                ? BlockEntityBehaviour.get(be, LaunchScrollValueBehaviour.TYPE)
                : BlockEntityBehaviour.get(be, BrakeScrollValueBehaviour.TYPE);
    }

    public static int maxLaunchSpeed() {
        return CoastersEngineeredConfig.intOr(CoastersEngineeredConfig.MAX_LAUNCH_SPEED, 40);
    }

    public static int maxTargetSpeed() {
        return CoastersEngineeredConfig.intOr(CoastersEngineeredConfig.MAX_TARGET_SPEED, 40);
    }

    public static ScrollValueBehaviour create(CoasterAnchorpointBlockEntity anchor, TrackKind kind) {
        return kind == TrackKind.LAUNCH ? createLaunch(anchor) : createBrake(anchor);
    }

    private static ScrollValueBehaviour createLaunch(CoasterAnchorpointBlockEntity anchor) {
        int max = maxLaunchSpeed();
        ScrollValueBehaviour behaviour = new LaunchScrollValueBehaviour(Component.translatable("coastersengineered.launch_speed"), anchor, new SpanValueBoxTransform(anchor, TrackKind.LAUNCH));
        // The launch range is symmetric around zero, so a max of 40 allows -40 to 40.
        behaviour.between(-max, max);
        // The start value is clamped so a configured maximum below 20 still lands inside the
        // range. For example, a max of 10 gives a start value of 10.
        behaviour.value = Math.min(DEFAULT_LAUNCH_SPEED, max);
        bind(anchor, behaviour, TrackKind.LAUNCH);
        return behaviour;
    }

    private static ScrollValueBehaviour createBrake(CoasterAnchorpointBlockEntity anchor) {
        ScrollValueBehaviour behaviour = new BrakeScrollValueBehaviour(Component.translatable("coastersengineered.target_speed"), anchor, new SpanValueBoxTransform(anchor, TrackKind.BRAKE));
        // The brake target range starts at 0, so the target can never be negative.
        behaviour.between(0, maxTargetSpeed());
        behaviour.value = DEFAULT_BRAKE_TARGET;
        bind(anchor, behaviour, TrackKind.BRAKE);
        return behaviour;
    }

    private static void bind(CoasterAnchorpointBlockEntity anchor, ScrollValueBehaviour behaviour, TrackKind kind) {
        // The predicate is checked each time instead of being stored, so the setting turns on and
        // off as the span is set or cleared.
        behaviour.onlyActiveWhen(() -> owns(anchor, kind));
    }

    public static boolean owns(CoasterAnchorpointBlockEntity anchor, TrackKind kind) {
        TrackSpanBehaviour span = TrackSpanBehaviour.of(anchor, kind);
        // Returns false both when the anchor lacks the span behaviour and when the behaviour
        // exists but holds no span.
        return span != null && span.hasSpan();
    }

    public static class SpanValueBoxTransform extends ValueBoxTransform.Sided {

        private final CoasterAnchorpointBlockEntity anchor;
        private final TrackKind kind;

        public SpanValueBoxTransform(CoasterAnchorpointBlockEntity anchor, TrackKind kind) {
            this.anchor = anchor;
            this.kind = kind;
        }

        @Override
        protected Vec3 getSouthLocation() {
            // Shift the brake box aside when the anchor also shows a launch box
            boolean shared = kind == TrackKind.BRAKE && SpanSettings.owns(anchor, TrackKind.LAUNCH);
            // voxelSpace works in sixteenths of a block, so 8.0 centres the box and 12.5 shifts it
            // sideways. The value 16.05 sits just past the block face.
            return VecHelper.voxelSpace(shared ? 12.5 : 8.0, 4.0, 16.05);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            // With the track on the X axis, only the north and south faces qualify, and only while
            // this kind owns a span.
            return SpanSettings.owns(anchor, kind)
                    && direction.getAxis().isHorizontal()
                    && direction.getAxis() != AnchorGeometry.trackAxis(anchor);
        }
    }
}
