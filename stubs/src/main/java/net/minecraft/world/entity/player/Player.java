// Stand-in for Minecraft: a player with an inventory (shareable between the server and client player), reach and messages.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    /** The last action-bar message shown to this player. */
    public Component actionBar;

    /** @param inventory an inventory to share with the other side's player, or null for a fresh one */
    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory != null ? inventory : new Inventory(this);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    @Override
    public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND)
            inventory.items.set(inventory.selected, stack);
        else
            inventory.offhand.set(0, stack);
    }

    /** Whether the block is within reach (4.5 blocks, 5 in creative) plus {@code extra} of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double range = (isCreative() ? 5.0 : 4.5) + extra;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay)
            actionBar = message;
    }
}
