// Stand-in for Simulated Coasters: the coaster curve under the crosshair and the hovered point on it.
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.world.phys.Vec3;

public class HoveredCoasterCurve {
    private final BezierConnection bc;
    private final Vec3 hoverWorld;

    public HoveredCoasterCurve(BezierConnection bc, Vec3 hoverWorld) {
        this.bc = bc;
        this.hoverWorld = hoverWorld;
    }

    public BezierConnection bc() {
        return bc;
    }

    public Vec3 hoverWorld() {
        return hoverWorld;
    }
}
