// Stand-in for Ponder: an instruction lasting a number of ticks; a blocking one (idle) holds back the ones after it.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

public class TickingInstruction extends PonderInstruction {
    private final boolean blocking;
    protected final int totalTicks;
    protected int remainingTicks;
    private boolean started;

    public TickingInstruction(boolean blocking, int ticks) {
        this.blocking = blocking;
        totalTicks = remainingTicks = ticks;
    }

    protected void firstTick(PonderScene scene) {}

    @Override
    public void tick(PonderScene scene) {
        if (!started) {
            started = true;
            firstTick(scene);
        }
        if (remainingTicks > 0)
            remainingTicks--;
    }

    @Override
    public boolean isComplete() { return started && remainingTicks == 0; }

    @Override
    public boolean isBlocking() { return blocking; }

    protected float progress() { return totalTicks == 0 ? 1 : 1 - remainingTicks / (float) totalTicks; }
}
