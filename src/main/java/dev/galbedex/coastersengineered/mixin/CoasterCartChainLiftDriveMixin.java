package dev.galbedex.coastersengineered.mixin;

import dev.galbedex.coastersengineered.BrakeDrive;
import dev.galbedex.coastersengineered.LaunchDrive;
import dev.galbedex.coastersengineered.sensor.TracksideSensors;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartChainLiftDrive;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies {@link LaunchDrive}, {@link BrakeDrive}, and {@link TracksideSensors} at the head of Simulated Coasters'
 * chain-lift speed match.
 *
 * <p>One injection hosts all three behaviours so they always run in this order within a tick.
 */
@Mixin(value = CoasterCartChainLiftDrive.class, remap = false)
public abstract class CoasterCartChainLiftDriveMixin {

    /**
     * HEAD with no cancel: both drives act first, then the original chain-lift speed match still
     * runs in the same tick.
     */
    @Inject(method = "applySpeedMatch", at = @At("HEAD"))
    private static void coastersengineered$applyDrivesAndSensors(
            ServerSubLevel sub,
            ServerLevel level,
            SubLevelPhysicsSystem physics,
            CoasterPathTrackFrame.GraphHit graphHit,
            CoasterPathTrackFrame.TrackBasis basis,
            double dt,
            CallbackInfo ci) {
        // The order is fixed: launch, then brake, then sensors, which sample after both drives
        // have been applied.
        LaunchDrive.apply(sub, level, physics, graphHit, basis, dt);
        BrakeDrive.apply(sub, level, physics, graphHit, basis, dt);
        TracksideSensors.sample(sub, level, physics, graphHit);
    }

}
