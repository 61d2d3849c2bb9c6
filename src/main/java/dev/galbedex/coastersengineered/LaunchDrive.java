/*
 * Pushes an upgraded coaster car along an energized launch span for one physics tick. The hit edge
 * and parameter locate the span, whose speed setting and local direction give a push direction; in
 * both-ways mode the car's own rolling direction decides instead. The force needed to reach the
 * target speed within the tick is capped by the configured thrust and acceleration limits. It is
 * then added straight to the pipeline velocity and also recorded as a local-frame impulse, and the
 * launch sound is streamed with the current-to-target speed ratio.
 */
package dev.galbedex.coastersengineered;

import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.galbedex.coastersengineered.span.TrackSpanIndex;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** Drives Launch track blocks — accelerates a coaster car along the track. */
public final class LaunchDrive {

    /**
     * Tolerance below the target speed within which no more thrust is applied.
     */
    private static final double SPEED_EPS = 0.001;
    /**
     * In both-ways mode, a car rolling slower than this along the span gets no push, since its
     * direction is too uncertain to follow.
     */
    private static final double ROLLING_EPS = 0.05;

    private LaunchDrive() {
    }

    /** Applies one physics tick of linear acceleration onto the supplied sub-level, up to the
     * span's target speed and capped by the configured thrust and acceleration limits. */
    public static void apply(
            ServerSubLevel sub,
            ServerLevel level,
            SubLevelPhysicsSystem physics,
            CoasterPathTrackFrame.GraphHit gh,
            CoasterPathTrackFrame.TrackBasis basis,
            double dt) {
        if (dt <= 0.0) {
            return;
        }
        CoasterPathEdge edge = gh.edge();
        if (edge == null || edge.bezier() == null) {
            return;
        }
        TrackSpanBehaviour run = TrackSpanIndex.runAt(level, TrackKind.LAUNCH, edge, gh.t());
        if (run == null || !run.isEnergized()) {
            return;
        }
        int setting = run.speed();
        int along = run.directionAt(edge, gh.t());
        if (setting == 0 || along == 0) {
            return;
        }
        if (!CartUpgradeState.isUpgraded(sub, level)) {
            return;
        }
        Vec3 fwd = CoasterPathTrackFrame.trackBasisAtHit(level, gh).forward();
        if (fwd.lengthSqr() < 1e-12) {
            return;
        }
        // Track forward, flipped by the edge's tangent sign and by the span's direction at this
        // point, so it points the way the span launches.
        Vector3d spanForward = new Vector3d(fwd.x, fwd.y, fwd.z)
                .normalize()
                .mul(edge.tangentSign() * along);
        PhysicsPipeline pipeline = physics.getPipeline();
        Vector3d velocity = pipeline.getLinearVelocity(sub, new Vector3d());
        double sign;
        if (run.launchesBothWays()) {
            double rolling = velocity.dot(spanForward);
            if (Math.abs(rolling) < ROLLING_EPS) {
                return;
            }
            // Both ways: push the way the car is already rolling.
            sign = Math.signum(rolling);
        } else {
            // One way: a negative setting means launch backward along the span.
            sign = Math.signum(setting);
        }
        Vector3d dir = new Vector3d(spanForward).mul(sign);
        double targetSpeed = Math.abs(setting);
        double current = velocity.dot(dir);
        // Already at or above the target speed, so nothing is added.
        if (current >= targetSpeed - SPEED_EPS) {
            return;
        }
        MassData massData = sub.getMassTracker();
        double invMass = massData.getInverseMass();
        // A zero or non-finite inverse mass gives no usable mass for the force math.
        if (invMass <= 0.0 || !Double.isFinite(invMass)) {
            return;
        }
        double mass = 1.0 / invMass;
        // Force that would reach the target in one tick, e.g. mass 1000, target 10, current 4, dt
        // 0.05 gives 1000 × 6 / 0.05 = 120000, then limited by both caps.
        double needed = mass * (targetSpeed - current) / dt;
        double thrust =
                Math.min(
                        CoastersEngineeredConfig.MAX_THRUST.get(),
                        Math.min(needed, CoastersEngineeredConfig.MAX_ACCELERATION.get() * mass));
        if (thrust <= 0.0) {
            return;
        }
        // When no cap applies, dv equals targetSpeed minus current exactly.
        double dv = thrust * invMass * dt;
        pipeline.addLinearAndAngularVelocity(sub, new Vector3d(dir).mul(dv), new Vector3d());
        Vector3d impulse = new Vector3d(dir).mul(thrust * dt);
        // The impulse is rotated into the sub-level's local frame before being queued at the
        // centre of mass.
        sub.logicalPose().orientation().transformInverse(impulse);
        QueuedForceGroup group =
                sub.getOrCreateQueuedForceGroup(
                        ForceGroups.MAGNETIC_FORCE.get());
        group.recordPointForce(new Vector3d(massData.getCenterOfMass()), impulse);
        // targetSpeed is at least 1 here because a zero setting returned earlier, so the ratio is
        // defined.
        TrackSounds.stream(
                TrackKind.LAUNCH,
                level,
                sub,
                run.pos().asLong(),
                gh.point(),
                current / targetSpeed);
    }
}
