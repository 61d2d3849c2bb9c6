/*
 * Declares the launch-track fin plate as a Flywheel partial model and registers the same location
 * for baking. Both use FIN_PLATE_RL, so the partial points at the model that registerAdditional
 * adds.
 */
package dev.galbedex.coastersengineered.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * The launch-track fin plate partial model, registered explicitly as a
 * standalone model.
 */
public final class LaunchTrackModels {
    private LaunchTrackModels() {}

    public static final ResourceLocation FIN_PLATE_RL =
            ResourceLocation.fromNamespaceAndPath("coastersengineered",
                    "block/track/launch_track/fin_plate");

    public static final PartialModel FIN_PLATE = PartialModel.of(FIN_PLATE_RL);

    public static void registerAdditional(ModelEvent.RegisterAdditional event) {
        // Wrapped as a standalone location so it is loaded and baked apart from any blockstate.
        event.register(ModelResourceLocation.standalone(FIN_PLATE_RL));
    }
}
