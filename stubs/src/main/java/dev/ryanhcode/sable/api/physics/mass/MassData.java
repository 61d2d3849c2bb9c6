// Stand-in for Sable: a sub-level's mass and centre of mass (plot space).
package dev.ryanhcode.sable.api.physics.mass;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class MassData {
    private final double mass;
    private final Vector3d centerOfMass;

    public MassData(double mass, Vector3dc centerOfMass) {
        this.mass = mass;
        this.centerOfMass = new Vector3d(centerOfMass);
    }

    public double getInverseMass() {
        return mass > 0 ? 1 / mass : 0;
    }

    public Vector3dc getCenterOfMass() {
        return centerOfMass;
    }
}
