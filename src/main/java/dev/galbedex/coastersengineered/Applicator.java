package dev.galbedex.coastersengineered;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * An item used to install a component, looked up by registry id so a missing mod simply leaves it
 * unmatched.
 */
public final class Applicator {

    /** Item for launch components. */
    public static final Applicator LAUNCH = new Applicator("simulated", "redstone_magnet");

    /** Item for brake components. */
    public static final Applicator BRAKE = new Applicator("create", "iron_sheet");

    /** Item fitted to a coaster cart to upgrade it. */
    public static final Applicator CART_UPGRADE = new Applicator("create", "precision_mechanism");

    private final ResourceLocation id;

    private Applicator(String namespace, String path) {
        this.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    private Item item() {
        return BuiltInRegistries.ITEM.get(id);
    }

    /** True when {@code stack} is this applicator — how right-clicks with it are recognised. */
    public boolean matches(ItemStack stack) {
        Item item = item();
        return item != Items.AIR && stack.is(item);
    }

    /** A fresh single stack of it, or empty if the item isn't registered. */
    public ItemStack stack() {
        Item item = item();
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }

    /** The hand holding it, main hand first, or null if neither does. */
    @Nullable
    public InteractionHand heldBy(Player player) {
        if (matches(player.getMainHandItem())) {
            return InteractionHand.MAIN_HAND;
        }
        return matches(player.getOffhandItem()) ? InteractionHand.OFF_HAND : null;
    }
}
