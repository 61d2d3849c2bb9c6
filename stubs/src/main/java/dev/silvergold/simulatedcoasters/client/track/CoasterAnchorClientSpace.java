// Stand-in for Simulated Coasters: anchor points in render-world space; tracks here are never hosted on a sub-level.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CoasterAnchorClientSpace {
    public static Vec3 anchorCenterRenderWorld(Level level, BlockPos anchor, float partialTick) {
        return toRenderWorld(level, anchor, CoasterAnchorpointBlockEntity.railPoint(anchor), partialTick);
    }

    public static Vec3 toRenderWorld(Level level, BlockPos host, Vec3 point, float partialTick) {
        return point;
    }
}
