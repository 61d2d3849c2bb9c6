// Stand-in for Simulated Coasters: the client sound confirming a chain-lift start anchor selection.
package dev.silvergold.simulatedcoasters.client.track;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class ChainLiftPlacementClientSounds {
    public static final SoundEvent START_ANCHOR_SELECT = SoundEvent.createVariableRangeEvent(
        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "chain_lift_start_select"));

    public static void playStartAnchorSelect(Minecraft mc, Vec3 pos) {
        if (mc.level != null)
            mc.level.playLocalSound(pos.x, pos.y, pos.z, START_ANCHOR_SELECT, SoundSource.BLOCKS, 0.8f, 1.2f, false);
    }
}
