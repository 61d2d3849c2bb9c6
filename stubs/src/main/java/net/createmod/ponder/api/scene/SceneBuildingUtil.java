// Stand-in for Ponder: helpers for picking positions and points while a scene is written.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final SelectionUtil select = new SelectionUtil();
    private final VectorUtil vector = new VectorUtil();

    public SelectionUtil select() { return select; }

    public VectorUtil vector() { return vector; }

    public static class SelectionUtil {
        public Selection position(BlockPos pos) { return Selection.of(pos, pos); }

        public Selection fromTo(int x, int y, int z, int x2, int y2, int z2) {
            return Selection.of(new BlockPos(x, y, z), new BlockPos(x2, y2, z2));
        }
    }

    public static class VectorUtil {
        public Vec3 centerOf(BlockPos pos) { return Vec3.atCenterOf(pos); }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return centerOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(.5f));
        }

        public Vec3 topOf(BlockPos pos) { return blockSurface(pos, Direction.UP); }

        public Vec3 topOf(int x, int y, int z) { return topOf(new BlockPos(x, y, z)); }
    }
}
