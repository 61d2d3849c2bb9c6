// Stand-in for Sable: the point forces (local space) queued on a sub-level in one force group during a tick.
package dev.ryanhcode.sable.api.physics.force;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class QueuedForceGroup {
    public record PointForce(Vector3d point, Vector3d force) {}

    private final List<PointForce> recorded = new ArrayList<>();

    public void recordPointForce(Vector3dc point, Vector3dc force) {
        recorded.add(new PointForce(new Vector3d(point), new Vector3d(force)));
    }

    public List<PointForce> recorded() {
        return recorded;
    }
}
