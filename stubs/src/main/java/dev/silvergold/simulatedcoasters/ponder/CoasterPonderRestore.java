// Stand-in for Simulated Coasters: a ponder step restoring the shown anchorpoint layer (legs, and curves between neighbours).
package dev.silvergold.simulatedcoasters.ponder;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.BlockPos;

public final class CoasterPonderRestore {
    public static void applyDisplayedAnchorLayer(SceneBuilder scene, int anchorY, int legCount, BlockPos... anchors) {
        scene.addInstruction(s -> {
            PonderLevel world = s.getWorld();
            for (int i = 0; i < anchors.length; i++) {
                BlockPos pos = anchors[i].atY(anchorY);
                if (!(world.getBlockEntity(pos) instanceof CoasterAnchorpointBlockEntity anchor))
                    continue;
                anchor.setLegCount(legCount);
                BlockPos next = i + 1 < anchors.length ? anchors[i + 1].atY(anchorY) : null;
                if (next != null && world.getBlockEntity(next) instanceof CoasterAnchorpointBlockEntity
                    && !anchor.getAnchorPeerCurvesView().containsKey(next))
                    CoasterAnchorpointBlockEntity.connect(world, pos, next);
            }
        });
    }
}
