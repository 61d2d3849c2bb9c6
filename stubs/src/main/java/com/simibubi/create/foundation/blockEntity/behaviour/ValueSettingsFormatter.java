// Stand-in for Create: turns a board setting into its label.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import java.util.function.Function;

import net.minecraft.network.chat.MutableComponent;

public class ValueSettingsFormatter {
    private final Function<ValueSettings, MutableComponent> formatter;

    public ValueSettingsFormatter(Function<ValueSettings, MutableComponent> formatter) { this.formatter = formatter; }

    public MutableComponent format(ValueSettings valueSettings) { return formatter.apply(valueSettings); }
}
