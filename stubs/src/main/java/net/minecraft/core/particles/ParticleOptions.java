// Stand-in for Minecraft: the options of one particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
