// Stand-in for FML: a mod's registered config of one type, loaded by the loader.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec) {
    public enum Type {
        SERVER
    }
}
