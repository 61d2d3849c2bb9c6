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
    public Component actionBar;

    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory != null ? inventory : new Inventory();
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

    /**
     * Ranges are fixed here; Minecraft reads the player's block interaction range attribute.
     */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double range = (isCreative() ? 5.0 : 4.5) + extra;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }

    /**
     * Chat messages are dropped here; Minecraft's server player sends them to the client.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay)
            actionBar = message;
    }
}
