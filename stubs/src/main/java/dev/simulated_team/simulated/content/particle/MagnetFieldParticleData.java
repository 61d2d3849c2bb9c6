// Stand-in for Simulated: the magnet-field particle, drawn inward or outward.
package dev.simulated_team.simulated.content.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public record MagnetFieldParticleData(boolean inward) implements ParticleOptions {
    public static final ParticleType<MagnetFieldParticleData> TYPE = new ParticleType<>(false);

    @Override
    public ParticleType<?> getType() {
        return TYPE;
    }
}
