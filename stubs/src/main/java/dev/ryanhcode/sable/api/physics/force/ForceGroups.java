// Stand-in for Sable: the built-in force groups.
package dev.ryanhcode.sable.api.physics.force;

import java.util.function.Supplier;

public final class ForceGroups {
    private static final ForceGroup MAGNETIC = new ForceGroup("magnetic_force");
    public static final Supplier<ForceGroup> MAGNETIC_FORCE = () -> MAGNETIC;
}
