/*
 * Pairs each powered track kind with a name used in its NBT keys, a force applicator, a sound, and
 * sound targets that grow linearly with an intensity value. Callers build keys with storageKey,
 * fetch the sound through sound(), and pass an intensity to volumeAt and pitchAt; two smoothing
 * factors per kind are handed out for volume and pitch changes.
 */
package dev.galbedex.coastersengineered;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/**
 * Kinds of powered track, each with its NBT storage name, force applicator and sound parameters.
 */
public enum TrackKind {

    /**
     * Arguments after the sound are volume base and span, pitch base and span, then volume and
     * pitch smoothing, in constructor order.
     */
    LAUNCH(
            "Launch",
            Applicator.LAUNCH,
            () -> CoastersEngineeredSounds.LAUNCH_HUM.get(),
            0.6f,
            1.4f,
            0.7f,
            0.7f,
            0.15f,
            0.12f),

    BRAKE(
            "Brake",
            Applicator.BRAKE,
            () -> CoastersEngineeredSounds.BRAKE_HISS.get(),
            0.15f,
            1.55f,
            0.85f,
            0.30f,
            0.25f,
            0.15f);

    private static final String STORAGE_PREFIX = "CoastersEngineered";

    private final String storageName;
    private final Applicator applicator;
    private final Supplier<SoundEvent> sound;
    private final float volumeBase;
    private final float volumeSpan;
    private final float pitchBase;
    private final float pitchSpan;
    private final float volumeSmoothing;
    private final float pitchSmoothing;

    TrackKind(
            String storageName,
            Applicator applicator,
            Supplier<SoundEvent> sound,
            float volumeBase,
            float volumeSpan,
            float pitchBase,
            float pitchSpan,
            float volumeSmoothing,
            float pitchSmoothing) {
        this.storageName = storageName;
        this.applicator = applicator;
        this.sound = sound;
        this.volumeBase = volumeBase;
        this.volumeSpan = volumeSpan;
        this.pitchBase = pitchBase;
        this.pitchSpan = pitchSpan;
        this.volumeSmoothing = volumeSmoothing;
        this.pitchSmoothing = pitchSmoothing;
    }

    /** NBT key for one setting of this kind. */
    public String storageKey(String field) {
        // For example LAUNCH.storageKey("Power") gives "CoastersEngineeredLaunchPower", keeping
        // keys of both kinds apart.
        return STORAGE_PREFIX + storageName + field;
    }

    public Applicator applicator() {
        return applicator;
    }

    public SoundEvent sound() {
        return sound.get();
    }

    /** Target volume at the given intensity. */
    public float volumeAt(float intensity) {
        // For LAUNCH at intensity 0.5: 0.6 + 1.4 × 0.5 = 1.3.
        return volumeBase + volumeSpan * intensity;
    }

    /** Target pitch at the given intensity. */
    public float pitchAt(float intensity) {
        // For BRAKE at intensity 1: 0.85 + 0.30 = 1.15.
        return pitchBase + pitchSpan * intensity;
    }

    /** Pitch of a just-started loop. */
    public float initialPitch() {
        // Equals pitchAt(0).
        return pitchBase;
    }

    /** Smoothing factor for volume changes. */
    public float volumeSmoothing() {
        return volumeSmoothing;
    }

    public float pitchSmoothing() {
        return pitchSmoothing;
    }
}
