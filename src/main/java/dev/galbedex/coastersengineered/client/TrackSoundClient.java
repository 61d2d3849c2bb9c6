/*
 * Keeps one sound instance per track kind and curve, driven by server payloads. A payload reuses
 * the stored instance while the sound manager still plays it. Otherwise it starts a new one at the
 * payload position and stores it in that slot.
 */
package dev.galbedex.coastersengineered.client;

import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.TrackSoundPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Owns the active {@link TrackSoundInstance}s and routes each update to the right kind. */
public final class TrackSoundClient {

    /**
     * Keying on kind as well as curve lets launch and brake sounds on the same curve run
     * separately.
     */
    private record Key(TrackKind kind, long curveId) { }

    private static final Map<Key, TrackSoundInstance> ACTIVE = new HashMap<>();

    private TrackSoundClient() { }

    public static void handle(TrackSoundPayload payload, IPayloadContext context) {
        Minecraft mc = Minecraft.getInstance();
        Key key = new Key(payload.kind(), payload.curveId());

        TrackSoundInstance sound = ACTIVE.get(key);
        // A stopped instance is replaced, so a finished sound restarts on the next payload.
        if (sound == null || !mc.getSoundManager().isActive(sound)) {
            sound = new TrackSoundInstance(payload.kind(), payload.x(), payload.y(), payload.z());
            ACTIVE.put(key, sound);
            mc.getSoundManager().play(sound);
        }
        // Runs for new instances too, so intensity is set from the first payload.
        sound.update(payload.x(), payload.y(), payload.z(), payload.intensity());
    }
}
