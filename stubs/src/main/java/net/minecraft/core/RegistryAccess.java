// Stand-in for Minecraft: the registry access a level and a registry-aware buffer carry.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
