/*
 * Server-side tuning values, grouped into three sections: launch, brake and trackside sensor. A
 * static initializer defines each value with its key, translation key, default and allowed range,
 * then builds SPEC from the filled builder. Each section is opened with push and closed with pop,
 * so its keys nest under its name. Values can be read through intOr, which returns a caller-chosen
 * fallback while the config is not yet loaded.
 */
package dev.galbedex.coastersengineered;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side config for the whole mod (SERVER type): launch, brake and trackside sensor tuning.
 */
public final class CoastersEngineeredConfig {

    /**
     * Declared above the static block on purpose: static initializers run in text order, so the
     * builder must exist before any value is defined on it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.DoubleValue MAX_THRUST;
    public static final ModConfigSpec.DoubleValue MAX_ACCELERATION;
    public static final ModConfigSpec.IntValue MAX_LAUNCH_SPEED;

    public static final ModConfigSpec.DoubleValue MAX_BRAKE_FORCE;
    public static final ModConfigSpec.DoubleValue MAX_BRAKE_DECELERATION;
    public static final ModConfigSpec.IntValue MAX_TARGET_SPEED;

    static {
        // Every push needs a matching pop before the next section; otherwise the next section's
        // keys would nest inside this one.
        BUILDER.comment("Launch tuning").push("launch");
        // Force cap and acceleration cap together: the acceleration the thrust allows is thrust
        // divided by mass, and the lower of the two applies. With the defaults, 60 / 24 = 2.5, so
        // carts heavier than mass 2.5 are limited by thrust.
        MAX_THRUST = BUILDER.comment(
                 "Maximum motor thrust PER CART in Sable force units (mass * blocks/s^2).",
                 "A bare cart is ~1.5 mass; the cap starts to bite around mass 2.5, so",
                 "carts loaded with builds or cargo launch noticeably lazier.")
            .translation("coastersengineered.configuration.maxThrust")
            .defineInRange("maxThrust", 60.0, 1.0, 100_000.0);
        MAX_ACCELERATION = BUILDER.comment(
                 "Acceleration cap in blocks/s^2, applied regardless of available thrust.",
                 "Default ~2.4g - snappier than real LSMs (~1.5g) but still demanding a",
                 "proper run: reaching 50 blocks/s takes ~52 blocks of launch track.")
            .translation("coastersengineered.configuration.maxAcceleration")
            .defineInRange("maxAcceleration", 24.0, 1.0, 1_000.0);
        // Integer in blocks/s with a default of 100, allowed range 5 to 200.
        MAX_LAUNCH_SPEED = BUILDER.comment(
                 "Bound of the Launch Target Speed slider on anchorpoints, in blocks/s.",
                 "Applies when anchors are (re)loaded. Top-hat launches want 50-80;",
                 "past ~100 the physics can miss collisions at speed.")
            .translation("coastersengineered.configuration.maxLaunchSpeed")
            .defineInRange("maxLaunchSpeed", 100, 5, 200);
        BUILDER.pop();

        BUILDER.comment("Brake tuning").push("brake");
        // The same pairing as for launch: with the defaults, 80 / 20 = 4, so brake drag becomes
        // the limit above mass 4.
        MAX_BRAKE_FORCE = BUILDER.comment(
                 "Maximum brake drag PER CART in Sable force units (mass * blocks/s^2).",
                 "Brakes bite harder than motors push; the cap engages around mass 4,",
                 "so heavily loaded carts need longer brake runs.")
            .translation("coastersengineered.configuration.maxBrakeForce")
            .defineInRange("maxBrakeForce", 80.0, 1.0, 100_000.0);
        MAX_BRAKE_DECELERATION = BUILDER.comment(
                 "Deceleration cap in blocks/s^2, applied regardless of available drag.",
                 "Default ~2g, comfort-limited like real magnetic brakes: stopping from",
                 "50 blocks/s takes a ~62-block brake run.")
            .translation("coastersengineered.configuration.maxBrakeDeceleration")
            .defineInRange("maxBrakeDeceleration", 20.0, 1.0, 1_000.0);
        MAX_TARGET_SPEED = BUILDER.comment(
                 "Bound of the Brake Target Speed slider on anchorpoints, in blocks/s.",
                 "Applies when anchors are (re)loaded. Independent of the launch bound:",
                 "a brake run only ever needs to target speeds you actually ride at.")
            .translation("coastersengineered.configuration.maxTargetSpeed")
            .defineInRange("maxTargetSpeed", 100, 5, 200);
        BUILDER.pop();

        BUILDER.comment("Trackside sensor tuning").push("sensor");
        // Counted in ticks, with a default of 20 and an allowed range of 1 to 200.
        SENSOR_HOLD_TICKS = BUILDER.comment(
                 "How long a sensor keeps reporting a cart's speed after it has passed.",
                 "A cart at speed clears the beam in a fraction of a tick, so without a",
                 "hold the reading would be invisible to redstone. 20 ticks = 1 second.")
            .translation("coastersengineered.configuration.sensorHoldTicks")
            .defineInRange("sensorHoldTicks", 20, 1, 200);
        SENSOR_MAX_SPEED = BUILDER.comment(
                 "Bound of the Max Speed slider on trackside sensors, in blocks/s.",
                 "That slider sets which speed reads as a full redstone signal.")
            .translation("coastersengineered.configuration.sensorMaxSpeed")
            .defineInRange("sensorMaxSpeed", 100, 5, 200);
        BUILDER.pop();
    }

    /**
     * SPEC must be built after the static block; if it came first in the text, the spec would be
     * built before any values were defined.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * These two fields are declared below the static block but assigned inside it. Java allows
     * plain assignment ahead of the declaration, though not reading the field there.
     */
    public static final ModConfigSpec.IntValue SENSOR_HOLD_TICKS;
    public static final ModConfigSpec.IntValue SENSOR_MAX_SPEED;

    private CoastersEngineeredConfig() {}

    /**
     * Reads an int config value, falling back to {@code fallback} while the config is not loaded
     * yet ({@code get()} throws then).
     */
    public static int intOr(ModConfigSpec.IntValue value, int fallback) {
        // get() throws IllegalStateException before the config has loaded; only that exception is
        // caught. For example, intOr(SENSOR_HOLD_TICKS, 20) returns 20 during early startup and
        // the configured value afterwards.
        try {
            return value.get();
        } catch (IllegalStateException notLoadedYet) {
            return fallback;
        }
    }
}
