/*
 * Registers this mod's Ponder scenes under the coastersengineered id, delegating to the launch,
 * brake and sensor scene classes.
 */
package dev.galbedex.coastersengineered.client.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CoastersEngineeredPonderPlugin implements PonderPlugin {
    @NotNull
    @Override
    public String getModId() {
        return "coastersengineered";
    }

    @Override
    public void registerScenes(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Each scene class adds its own scenes to the shared helper.
        LaunchPonderScenes.register(helper);
        BrakePonderScenes.register(helper);
        SensorPonderScenes.register(helper);
    }
}
