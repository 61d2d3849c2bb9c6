/*
 * Declares a deferred register of sound events in the mod's namespace holding two variable-range
 * sounds, each with an id matching its registered name. The holders resolve only after
 * SOUND_EVENTS is registered on an event bus, and TrackKind reads them through suppliers rather
 * than at class load.
 */
package dev.galbedex.coastersengineered;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom sound events for the track playback. */
public final class CoastersEngineeredSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            Registries.SOUND_EVENT, "coastersengineered");

    /** The launch hum sound. */
    public static final DeferredHolder<SoundEvent, SoundEvent> LAUNCH_HUM =
            SOUND_EVENTS.register("launch_hum", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("coastersengineered", "launch_hum")));

    /** The brake hiss sound. */
    public static final DeferredHolder<SoundEvent, SoundEvent> BRAKE_HISS =
            SOUND_EVENTS.register("brake_hiss", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("coastersengineered", "brake_hiss")));

    private CoastersEngineeredSounds() {
    }
}
