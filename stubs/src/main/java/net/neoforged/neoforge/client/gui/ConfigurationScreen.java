// Stand-in for NeoForge client: the config screen; lists the values of the mod's registered configs for editing.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * Ignores parent; NeoForge's screen returns there when closed.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
    }

    /** The editable entries: every value of every config the mod registered (set() edits it). */
    public List<ModConfigSpec.ConfigValue<?>> entries() {
        return mod.getConfigs().stream().flatMap(config -> config.spec().getValues().stream()).toList();
    }
}
