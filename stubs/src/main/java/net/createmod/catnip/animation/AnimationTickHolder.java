// Stand-in for Catnip: the client's animation clock; the host draws no frames between ticks, so partial ticks stay 0.
package net.createmod.catnip.animation;

import net.minecraft.world.level.LevelAccessor;

public class AnimationTickHolder {
    private static float partialTicks;

    /**
     * The field is never assigned, so both getters always return 0, unlike Catnip, which returns
     * the current frame's partial tick.
     */
    public static float getPartialTicks() { return partialTicks; }

    public static float getPartialTicks(LevelAccessor level) { return partialTicks; }
}
