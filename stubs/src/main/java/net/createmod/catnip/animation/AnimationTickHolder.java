// Stand-in for Catnip: the client's animation clock; the host's frame sets how far it is between two ticks.
package net.createmod.catnip.animation;

import net.minecraft.world.level.LevelAccessor;

public class AnimationTickHolder {
    private static float partialTicks;

    public static void setPartialTicks(float pt) { partialTicks = pt; }

    public static float getPartialTicks() { return partialTicks; }

    public static float getPartialTicks(LevelAccessor level) { return partialTicks; }
}
