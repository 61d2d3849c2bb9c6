// Stand-in for Simulated: the magnet-field particle, drawn inward or outward.
package dev.simulated_team.simulated.content.particle;

import net.minecraft.core.particles.ParticleOptions;

public record MagnetFieldParticleData(boolean inward) implements ParticleOptions {}
