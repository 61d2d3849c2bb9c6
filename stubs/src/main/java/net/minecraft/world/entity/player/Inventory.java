// Stand-in for Minecraft: a player's 36 main slots (0-8 hotbar) and off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = Arrays.asList(Collections.nCopies(36, ItemStack.EMPTY).toArray(new ItemStack[0]));
    public final List<ItemStack> offhand = Arrays.asList(ItemStack.EMPTY);
    public int selected;

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    public boolean add(ItemStack stack) {
        List<ItemStack> order = new java.util.ArrayList<>(List.of(getSelected(), offhand.get(0)));
        order.addAll(items);
        for (ItemStack held : order)
            if (!stack.isEmpty() && ItemStack.isSameItem(held, stack) && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++)
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
            }
        return stack.isEmpty();
    }

    /** Gives {@code stack} back to the player; what does not fit would drop at their feet (it is lost here). */
    public void placeItemBackInInventory(ItemStack stack) { add(stack); }
}
