// Stand-in for Create: its registry keys; the display source registry is made here and found through BuiltInRegistries.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreateRegistries {
    public static final ResourceKey<Registry<DisplaySource>> DISPLAY_SOURCE =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "display_source"));

    static {
        BuiltInRegistries.REGISTRIES.put(DISPLAY_SOURCE, new MappedRegistry<>(DISPLAY_SOURCE, null));
    }
}
