// Stand-in for Ponder: one step of a scene, ticked while the scene plays.
package net.createmod.ponder.foundation.instruction;

import java.util.function.Consumer;

import net.createmod.ponder.foundation.PonderScene;

public abstract class PonderInstruction {
    public boolean isBlocking() { return false; }

    public abstract boolean isComplete();

    public abstract void tick(PonderScene scene);

    public static PonderInstruction simple(Consumer<PonderScene> callback) {
        return new PonderInstruction() {
            @Override
            public boolean isComplete() { return true; }

            @Override
            public void tick(PonderScene scene) { callback.accept(scene); }
        };
    }
}
