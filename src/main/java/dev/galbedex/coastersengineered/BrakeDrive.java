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

/**
 * Brake runs: while an upgraded cart is on an armed brake span and moving faster than the span's
 * target speed, a drag opposite its motion along the track slows it toward that target, capped by
 * the configured brake force and deceleration.
 */
public final class BrakeDrive {

    private static final double SPEED_EPS = 1.0e-3;

    /** Below this braking speed there is no hiss... */
    private static final double HISS_MIN_SPEED = 2.0;

    /** ...and at this one the sound is full volume (fades in linearly between). */
    private static final double HISS_FULL_SPEED = 30.0;

    /** Below this speed a target of 0 gets a doubled catch-up rate. */
    private static final double HOLD_SPEED = 1.0;

    private BrakeDrive() {}

    public static void apply(
            ServerSubLevel sub,
            ServerLevel level,
            SubLevelPhysicsSystem physics,
            CoasterPathTrackFrame.GraphHit graphHit,
            CoasterPathTrackFrame.TrackBasis basis,
            double dt) {
        // A zero step would divide by zero in the needed force below.
        if (dt <= 0.0) {
            return;
        }
        CoasterPathEdge edge = graphHit.edge();
        if (edge == null || edge.bezier() == null) {
            return;
        }
        TrackSpanBehaviour run = TrackSpanIndex.runAt(level, TrackKind.BRAKE, edge, graphHit.t());
        if (run == null || !run.isArmed()) {
            return;
        }
        // Only upgraded carts are braked.
        if (!CartUpgradeState.isUpgraded(sub, level)) {
            return;
        }
        Vec3 fwd = CoasterPathTrackFrame.trackBasisAtHit(level, graphHit).forward();
        // A near-zero forward vector cannot be normalized into a direction.
        if (fwd.lengthSqr() < 1.0e-12) {
            return;
        }
        Vector3d tangent = new Vector3d(fwd.x, fwd.y, fwd.z).normalize();
        // Negative span speeds are treated as a target of 0.
        int target = Math.max(0, run.speed());
        PhysicsPipeline pipeline = physics.getPipeline();
        Vector3d vel = pipeline.getLinearVelocity(sub, new Vector3d());
        // Speed measured along travel direction: magnitude for speed, sign for which way to brake.
        double along = vel.dot(tangent);
        double speed = Math.abs(along);
        if (speed <= target + SPEED_EPS) {
            return;
        }

        MassData massData = sub.getMassTracker();
        double invMass = massData.getInverseMass();
        // Zero or non-finite inverse mass means no usable mass, so nothing is braked and 1/invMass
        // is never taken.
        if (invMass <= 0.0 || !Double.isFinite(invMass)) {
            return;
        }
        double mass = 1.0 / invMass;

        // Doubled catch-up rate (deceleration cap) when holding at 0 and nearly stopped; never past the target.
        double rate = (target == 0 && speed < HOLD_SPEED) ? 2.0 : 1.0;
        // Force that removes the whole excess in one step, e.g. mass 200, speed 12, target 8, dt
        // 0.05 gives 200*4/0.05 = 16000; the caps only lower it, so the cart never drops below the
        // target in one tick.
        double needed = mass * (speed - target) / dt;
        double aMax = CoastersEngineeredConfig.MAX_BRAKE_DECELERATION.get();
        double force = Math.min(CoastersEngineeredConfig.MAX_BRAKE_FORCE.get(), Math.min(needed, rate * aMax * mass));
        if (force <= 0.0) {
            return;
        }

        // Along is nonzero here because speed exceeds target + SPEED_EPS, so the sign always picks
        // a direction opposite the motion.
        Vector3d dir = new Vector3d(tangent).mul(-Math.signum(along));

        // Velocity change applied directly, without angular terms.
        double dv = force * invMass * dt;
        pipeline.addLinearAndAngularVelocity(sub, new Vector3d(dir).mul(dv), new Vector3d());

        // The same impulse is also recorded, in local space at the center of mass, in the
        // magnetic force group.
        Vector3d impulse = new Vector3d(dir).mul(force * dt);
        // Converts the world-space impulse into the sub-level's local frame.
        sub.logicalPose().orientation().transformInverse(impulse);
        QueuedForceGroup forces = sub.getOrCreateQueuedForceGroup(ForceGroups.MAGNETIC_FORCE.get());
        forces.recordPointForce(new Vector3d(massData.getCenterOfMass()), impulse);

        // Brake hiss, positioned at the track hit.
        if (speed > HISS_MIN_SPEED) {
            // Volume fraction, e.g. speed 16 gives (16 - 2) / 28 = 0.5.
            TrackSounds.stream(TrackKind.BRAKE, level, sub, run.pos().asLong(), graphHit.point(),
                    (speed - HISS_MIN_SPEED) / (HISS_FULL_SPEED - HISS_MIN_SPEED));
        }
    }
}
