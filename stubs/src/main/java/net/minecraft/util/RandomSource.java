// Stand-in for Minecraft: a random number source backed by java.util.Random.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new Impl(); }

    double nextDouble();

    boolean nextBoolean();

    final class Impl extends java.util.Random implements RandomSource {}
}
