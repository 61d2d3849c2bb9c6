// Stand-in for Simulated Coasters: the track gauge limits that the host checks curve interactions against.
package dev.silvergold.simulatedcoasters.track;

public final class CoasterTrackGauge {
    public static int maxCoasterCurvePacketInteractionRangeBlocks() {
        return 32;
    }
}
