// Stand-in for Simulated Coasters: preview particles added to the client level along a span path, one each half block.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public final class ChainLiftPreviewParticles {
    public static final double SPACING = 0.5;
    public static final ParticleOptions PREVIEW = new ParticleOptions() {};

    public static void spawnSpanAlongPath(ClientLevel level, CoasterPathGraphSpans.SpanPath path, float partialTick) {
        for (double s = 0; s <= path.totalLength(); s += SPACING) {
            CoasterPathTrackFrame.GraphHit hit = CoasterPathGraphSpans.sampleGraphHitAtArcLength(level, path, s, partialTick);
            if (hit != null)
                level.addParticle(PREVIEW, hit.point().x, hit.point().y + 0.1, hit.point().z, 0, 0, 0);
        }
    }
}
