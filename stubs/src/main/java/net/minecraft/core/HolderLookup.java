// Stand-in for Minecraft: a registry lookup handed to save/load (nothing is looked up through it here).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
