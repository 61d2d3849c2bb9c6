// Stand-in for Minecraft: an entity with hands that swings its arm.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public boolean swinging;

    protected LivingEntity(Level level) { super(level); }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public void swing(InteractionHand hand) { swing(hand, false); }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // Only the flag is set here; Minecraft also resets the swing time, records the arm and
        // sends the animation to clients.
        swinging = true;
    }

    public boolean hasInfiniteMaterials() { return false; }
}
