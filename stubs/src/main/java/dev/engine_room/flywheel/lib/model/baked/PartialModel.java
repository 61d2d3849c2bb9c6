// Stand-in for Flywheel: a handle to a standalone model by its location.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.ResourceLocation;

public class PartialModel {
    private final ResourceLocation modelLocation;

    private PartialModel(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }

    /**
     * Makes a new handle on every call, unlike Flywheel, which keeps one per location.
     */
    public static PartialModel of(ResourceLocation modelLocation) { return new PartialModel(modelLocation); }

    public ResourceLocation modelLocation() { return modelLocation; }
}
