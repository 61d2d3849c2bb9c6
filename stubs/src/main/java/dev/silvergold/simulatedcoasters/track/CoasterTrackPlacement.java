// Stand-in for Simulated Coasters: the red action-bar message of a refused track placement.
package dev.silvergold.simulatedcoasters.track;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CoasterTrackPlacement {
    public static MutableComponent placementErrorMessage(String key) {
        return Component.translatable(key).withStyle(ChatFormatting.RED);
    }
}
