// Stand-in for Simulated Coasters: the track graph of a level, one edge per primary anchor curve, rebuilt per graph epoch.
package dev.silvergold.simulatedcoasters.track.graph;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanPathCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record CoasterPathGraph(List<CoasterPathEdge> edges, int epoch) {

    private static final Map<Level, CoasterPathGraph> CACHE = new WeakHashMap<>();

    public static CoasterPathGraph of(Level level) {
        int epoch = ChainLiftSpanPathCache.graphEpoch();
        CoasterPathGraph graph = CACHE.get(level);
        if (graph == null || graph.epoch != epoch) {
            List<CoasterPathEdge> edges = new ArrayList<>();
            for (CoasterAnchorpointBlockEntity anchor : CoasterAnchorpointBlockEntity.loaded(level))
                for (Map.Entry<BlockPos, BezierConnection> e : anchor.getAnchorPeerCurvesView().entrySet())
                    if (e.getValue().isPrimary())
                        edges.add(CoasterPathEdge.curve(anchor.getBlockPos(), e.getKey(), e.getValue()));
            graph = new CoasterPathGraph(List.copyOf(edges), epoch);
            CACHE.put(level, graph);
        }
        return graph;
    }

    public CoasterPathEdge find(BlockPos from, BlockPos to) {
        return edges.stream().filter(e -> e.from().equals(from) && e.to().equals(to)).findFirst().orElse(null);
    }

    public List<CoasterPathEdge> edgesAt(BlockPos node) {
        return edges.stream().filter(e -> e.touches(node)).toList();
    }
}
