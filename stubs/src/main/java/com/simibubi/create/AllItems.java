// Stand-in for Create: its wrench, iron sheet, precision mechanism, nixie tube and display link, registered at load.
package com.simibubi.create;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AllItems {
    public static final Entry WRENCH = new Entry("wrench"), IRON_SHEET = new Entry("iron_sheet"),
            PRECISION_MECHANISM = new Entry("precision_mechanism");

    /** Registers Create's items, and the blocks (with their items) that the add-on's scenes place. */
    public static void register() {
        for (Entry e : new Entry[] {WRENCH, IRON_SHEET, PRECISION_MECHANISM})
            BuiltInRegistries.ITEM.register(e.id, new Item(new Item.Properties()));
        for (String path : new String[] {"nixie_tube", "display_link"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", path);
            Block block = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.of()));
            BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        }
    }

    public static final class Entry {
        private final ResourceLocation id;

        Entry(String path) { id = ResourceLocation.fromNamespaceAndPath("create", path); }

        public Item get() { return BuiltInRegistries.ITEM.get(id); }

        public boolean isIn(ItemStack stack) { return !stack.isEmpty() && stack.is(get()); }

        public ItemStack asStack() { return new ItemStack(get()); }
    }
}
