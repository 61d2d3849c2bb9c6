// Stand-in for Create: a display source of one line (a number), prefixed by the link's label when labeling is allowed.
package com.simibubi.create.content.redstone.displayLink.source;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Create places SingleLineDisplaySource between this class and DisplaySource, and that class owns
 * provideText with the labeling.
 */
public abstract class NumericSingleLineDisplaySource extends DisplaySource {
    protected static final MutableComponent ZERO = Component.literal("0");

    protected abstract MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats);

    protected abstract boolean allowsLabeling(DisplayLinkContext context);

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        MutableComponent line = provideLine(context, stats);
        String label = context.sourceConfig().getString("Label");
        if (allowsLabeling(context) && !label.isEmpty())
            line = Component.literal(label + " ").append(line);
        return List.of(line);
    }
}
