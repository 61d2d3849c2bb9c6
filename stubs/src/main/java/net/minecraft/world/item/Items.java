// Stand-in for Minecraft: the vanilla items the code uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new BlockItem(Blocks.AIR, new Item.Properties()));
    /** Simulated Coasters' chain-lift tool. */
    public static final Item CHAIN = Registry.register(BuiltInRegistries.ITEM, "chain", new Item(new Item.Properties()));

    private Items() {}
}
