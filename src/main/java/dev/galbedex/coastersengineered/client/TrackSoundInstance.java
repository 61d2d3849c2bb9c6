package dev.galbedex.coastersengineered.client;

import dev.galbedex.coastersengineered.TrackKind;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * One looping sound for one track curve. Updated by {@link TrackSoundClient}; volume and pitch are smoothed toward
 * their update targets every tick, and the sound fades out and stops once updates stop arriving.
 */
public class TrackSoundInstance extends AbstractTickableSoundInstance {

    /** Ticks without an update before the sound starts fading out. */
    private static final int TIMEOUT_TICKS = 8;

    private final TrackKind kind;
    private float targetVolume;
    private float targetPitch;
    private int ticksSinceUpdate;

    public TrackSoundInstance(TrackKind kind, double x, double y, double z) {
        super(kind.sound(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.kind = kind;
        this.looping = true;
        this.delay = 0;
        this.attenuation = Attenuation.LINEAR;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = 0.05F;
        this.pitch = kind.initialPitch();
        this.targetPitch = kind.initialPitch();
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    public void update(double x, double y, double z, float intensity) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.targetVolume = kind.volumeAt(intensity);
        this.targetPitch = kind.pitchAt(intensity);
        this.ticksSinceUpdate = 0;
    }

    @Override
    public void tick() {
        if (++ticksSinceUpdate > TIMEOUT_TICKS) {
            // No recent update: fade out before stopping.
            targetVolume = 0;
            if (volume < 0.03F) {
                stop();
                return;
            }
        }
        volume += (targetVolume - volume) * kind.volumeSmoothing();
        pitch += (targetPitch - pitch) * kind.pitchSmoothing();
    }
}
