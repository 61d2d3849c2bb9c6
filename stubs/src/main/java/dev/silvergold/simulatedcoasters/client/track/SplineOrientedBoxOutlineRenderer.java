// Stand-in for Simulated Coasters: outlines a box oriented along the track (as the box's bounds) through Catnip's Outliner.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SplineOrientedBoxOutlineRenderer {
    private static final double HALF_WIDTH = 0.75, HALF_HEIGHT = 0.25, HALF_LENGTH = 0.5;

    public static void show(Outliner outliner, String key, Vec3 centre, CoasterPathTrackFrame.TrackBasis basis,
                            int colour) {
        AABB box = null;
        for (int i = 0; i < 8; i++) {
            Vec3 c = centre.add(basis.lateral().scale((i & 1) == 0 ? -HALF_WIDTH : HALF_WIDTH))
                .add(basis.up().scale((i & 2) == 0 ? -HALF_HEIGHT : HALF_HEIGHT))
                .add(basis.forward().scale((i & 4) == 0 ? -HALF_LENGTH : HALF_LENGTH));
            box = box == null ? new AABB(c, c) : box.minmax(new AABB(c, c));
        }
        outliner.showAABB(key, box).colored(colour).lineWidth(1 / 16f);
    }

    public static void clear(Outliner outliner, String key) {
        outliner.remove(key);
    }
}
