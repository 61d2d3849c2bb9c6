// Stand-in for Simulated Coasters: the chain-lift commit sound, played at a span's end.
package dev.silvergold.simulatedcoasters.track.chainlift;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ChainLiftPlacementSounds {
    public static final SoundEvent CHAIN_COMMIT = SoundEvent.createVariableRangeEvent(
        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "chain_lift_commit"));

    public static void playChainCommit(Level level, Vec3 pos) {
        level.playSound(null, pos.x, pos.y, pos.z, CHAIN_COMMIT, SoundSource.BLOCKS, 1f, 1f);
    }

    public static Vec3 spanEndWorldPos(Level level, CoasterPathGraphSpans.SpanPath path) {
        CoasterPathGraphSpans.PathSegment last = path.segments().get(path.segments().size() - 1);
        return last.edge().bezier().getPosition(last.tEnd());
    }
}
