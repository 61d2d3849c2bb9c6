// Stand-in for Minecraft: a block's sounds (here its placing sound) with volume and pitch.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record SoundType(float getVolume, float getPitch, SoundEvent getPlaceSound) {
    public static final SoundType STONE = new SoundType(1, 1, SoundEvents.STONE_PLACE);
    public static final SoundType COPPER = new SoundType(1, 1, SoundEvents.COPPER_PLACE);
}
