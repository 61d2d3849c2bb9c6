// Stand-in for Create: its wrench, iron sheet, precision mechanism, nixie tube and display link, and its value settings packet, registered at load.
package com.simibubi.create;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsPacket;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AllItems {
    public static final Entry WRENCH = new Entry("wrench"), IRON_SHEET = new Entry("iron_sheet");

    public static void register() {
        ValueSettingsPacket.register();
        for (String path : new String[] {"wrench", "iron_sheet", "precision_mechanism"})
            BuiltInRegistries.ITEM.register(id(path), new Item(new Item.Properties()));
        // These become plain blocks with block items here, with no block entity or behaviour. In
        // Create, the nixie tube and the display link are full blocks with their own block
        // entities.
        for (String path : new String[] {"nixie_tube", "display_link"}) {
            ResourceLocation id = id(path);
            Block block = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.of()));
            BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("create", path); }

    public static final class Entry {
        private final ResourceLocation id;

        Entry(String path) { id = id(path); }

        public Item get() { return BuiltInRegistries.ITEM.get(id); }

        public boolean isIn(ItemStack stack) { return !stack.isEmpty() && stack.is(get()); }

        public ItemStack asStack() { return new ItemStack(get()); }
    }
}
