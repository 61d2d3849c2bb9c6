// Stand-in for Simulated Coasters: the rail frame of a curve; tracks are unbanked, so the side vector is horizontal.
package dev.silvergold.simulatedcoasters.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CoasterBezierRailFrames {
    public static Vec3 lateralAt(BezierConnection bezier, float t, Vec3 forward, Level level) {
        Vec3 side = new Vec3(0, 1, 0).cross(forward);
        return side.lengthSqr() < 1e-12 ? new Vec3(1, 0, 0) : side.normalize();
    }
}
