package dev.galbedex.coastersengineered.sensor;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.NumericSingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.utility.CreateLang;

import net.minecraft.network.chat.MutableComponent;

/**
 * Display Link source that shows the speed a trackside sensor last reported, in m/s. Reads the
 * source block entity via {@link DisplayLinkContext}.
 */
public class CartSpeedDisplaySource extends NumericSingleLineDisplaySource {
    @Override
    protected MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats) {
        if (context.getSourceBlockEntity() instanceof TracksideSensorBlockEntity sensor) {
            return CreateLang.text(String.valueOf(Math.round(sensor.getLastSpeed()))).text(" m/s").component();
        }
        // The source block isn't a sensor — read as a clean 0.
        return ZERO.copy();
    }

    @Override
    protected String getTranslationKey() {
        return "cart_speed";
    }

    @Override
    protected boolean allowsLabeling(DisplayLinkContext context) {
        return true;
    }

    @Override
    public int getPassiveRefreshTicks() {
        return 10;
    }
}
