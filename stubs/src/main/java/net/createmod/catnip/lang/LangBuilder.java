// Stand-in for Catnip: builds a text component piece by piece; forGoggles adds it, indented, to a tooltip.
package net.createmod.catnip.lang;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import java.util.List;

public class LangBuilder {
    private MutableComponent component;

    public LangBuilder add(Component c) {
        if (component == null)
            component = Component.empty();
        component.append(c);
        return this;
    }

    public LangBuilder text(String text) { return add(Component.literal(text)); }

    public MutableComponent component() { return component == null ? Component.empty() : component; }

    public void forGoggles(List<? super MutableComponent> tooltip) { forGoggles(tooltip, 0); }

    public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
        // Pads with exactly 4 + indents spaces; Catnip scales this count to the font's space
        // width.
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component()));
    }
}
