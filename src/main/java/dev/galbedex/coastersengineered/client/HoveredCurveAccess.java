package dev.galbedex.coastersengineered.client;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.world.phys.Vec3;

/**
 * Exposes the {@link BezierConnection} of a hovered curve plus the precise
 * world-space hover point.
 */
public interface HoveredCurveAccess {
    BezierConnection coastersengineered$bc();

    Vec3 coastersengineered$hoverWorld();
}
