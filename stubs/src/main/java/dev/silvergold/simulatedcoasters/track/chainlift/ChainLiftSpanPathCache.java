// Stand-in for Simulated Coasters: the track-graph epoch, moved whenever any anchorpoint's curves change.
package dev.silvergold.simulatedcoasters.track.chainlift;

public final class ChainLiftSpanPathCache {
    private static int epoch;

    public static int graphEpoch() {
        return epoch;
    }

    public static void invalidate() {
        epoch++;
    }
}
