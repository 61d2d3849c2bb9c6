// Stand-in for Sable: a physics sub-level on the server (a cart): its plot, mass, pose and queued forces.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class ServerSubLevel {
    private final ServerLevelPlot plot;
    private final MassData mass;
    private final Pose3d pose;
    private final Map<ForceGroup, QueuedForceGroup> queued = new LinkedHashMap<>();

    public ServerSubLevel(ServerLevelPlot plot, double mass) {
        this.plot = plot;
        Vector3d centre = new Vector3d(plot.min().getX() + plot.max().getX() + 1, plot.min().getY() + plot.max().getY() + 1,
            plot.min().getZ() + plot.max().getZ() + 1).mul(0.5);
        this.mass = new MassData(mass, centre);
        this.pose = new Pose3d(centre, new Quaterniond(), centre);
    }

    public ServerLevelPlot getPlot() {
        return plot;
    }

    public MassData getMassTracker() {
        return mass;
    }

    public Pose3d logicalPose() {
        return pose;
    }

    public QueuedForceGroup getOrCreateQueuedForceGroup(ForceGroup group) {
        return queued.computeIfAbsent(group, g -> new QueuedForceGroup());
    }

    public void clearQueuedForces() {
        queued.clear();
    }
}
