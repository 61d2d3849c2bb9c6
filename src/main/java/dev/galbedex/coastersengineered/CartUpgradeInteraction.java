package dev.galbedex.coastersengineered;

import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking a coaster cart with the cart upgrade item fits the upgrade; sneaking removes it.
 * Fitting consumes one item, removing gives it back unless the player is in creative.
 */
public final class CartUpgradeInteraction {

    private CartUpgradeInteraction() {}

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!Applicator.CART_UPGRADE.matches(event.getItemStack())) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CoasterCartBlock) || !state.hasProperty(CartUpgradeState.UPGRADED)) {
            return;
        }
        boolean fit = !event.getEntity().isShiftKeyDown();
        // The click is claimed on both sides; the state change is only made server-side, and only
        // when it actually changes.
        event.setCanceled(true);
        if (!level.isClientSide() && state.getValue(CartUpgradeState.UPGRADED).booleanValue() != fit) {
            level.setBlock(pos, state.setValue(CartUpgradeState.UPGRADED, fit), Block.UPDATE_ALL);
            if (fit) {
                event.getItemStack().consume(1, event.getEntity());
            } else if (!event.getEntity().isCreative()) {
                // The part goes back into the player's inventory, dropping at their feet only if
                // that's full.
                event.getEntity().getInventory().placeItemBackInInventory(Applicator.CART_UPGRADE.stack());
            }
            level.playSound(
                null,
                pos,
                fit ? SoundEvents.IRON_TRAPDOOR_CLOSE : SoundEvents.IRON_TRAPDOOR_OPEN,
                SoundSource.BLOCKS,
                0.9f,
                fit ? 1.3f : 0.9f);
            level.playSound(null, pos, SoundEvents.HONEYCOMB_WAX_ON, SoundSource.BLOCKS, 0.5f, fit ? 1.4f : 0.8f);
            event.getEntity().swing(event.getHand(), true);
        }
    }
}
