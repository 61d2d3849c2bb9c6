// Stand-in for Simulated Coasters: the client's track graph of a level, built from the client anchorpoints' synced curves.
package dev.silvergold.simulatedcoasters.client.track.graph;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraph;

import net.minecraft.world.level.Level;

public final class CoasterPathGraphManagerClient {
    public static CoasterPathGraph get(Level level) {
        return CoasterPathGraph.of(level);
    }
}
