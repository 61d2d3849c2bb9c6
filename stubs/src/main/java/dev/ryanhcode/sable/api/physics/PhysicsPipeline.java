// Stand-in for Sable: the physics pipeline, keeping each sub-level's linear and angular velocity.
package dev.ryanhcode.sable.api.physics;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;
import java.util.WeakHashMap;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class PhysicsPipeline {
    private final Map<ServerSubLevel, Vector3d> linear = new WeakHashMap<>();
    private final Map<ServerSubLevel, Vector3d> angular = new WeakHashMap<>();

    public Vector3d getLinearVelocity(ServerSubLevel sub, Vector3d dest) {
        return dest.set(linear.getOrDefault(sub, new Vector3d()));
    }

    public void addLinearAndAngularVelocity(ServerSubLevel sub, Vector3dc linearDelta, Vector3dc angularDelta) {
        linear.computeIfAbsent(sub, s -> new Vector3d()).add(linearDelta);
        angular.computeIfAbsent(sub, s -> new Vector3d()).add(angularDelta);
    }
}
