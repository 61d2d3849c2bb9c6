// Stand-in for Minecraft: an item kind.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Properties properties) {}

    @Override
    public Item asItem() { return this; }

    /**
     * Always 64 here, whatever the Properties say; Minecraft takes the size from them.
     */
    public int getMaxStackSize() { return 64; }
    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }

    public static class Properties {
    }
}
