// Stand-in for Simulated Coasters: the server's track graph of a level.
package dev.silvergold.simulatedcoasters.track.graph;

import net.minecraft.world.level.Level;

public final class CoasterPathGraphLookup {
    public static CoasterPathGraph get(Level level) {
        return CoasterPathGraph.of(level);
    }
}
