// Stand-in for Simulated: its items, registered at load (the redstone magnet).
package dev.simulated_team.simulated;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class SimulatedItems {
    public static void register() {
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("simulated", "redstone_magnet"),
            new Item(new Item.Properties()));
    }
}
