/*
 * Adds a boolean UPGRADED property to the coaster cart block and makes false its default value.
 * Both injections are needed: setting a value for a property that the state definition lacks would
 * throw, so the property must be added before the default is changed.
 */
package dev.galbedex.coastersengineered.mixin;

import dev.galbedex.coastersengineered.CartUpgradeState;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CoasterCartBlock.class, remap = false)
public abstract class CoasterCartBlockMixin extends Block {

    /**
     * Exists only so this class compiles as a Block subclass.
     */
    private CoasterCartBlockMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adds {@link CartUpgradeState#UPGRADED} to the cart block's state properties.
     */
    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void coastersengineered$addProperty(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(CartUpgradeState.UPGRADED);
    }

    /** Registers {@code UPGRADED=false} as the default state. */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void coastersengineered$defaultState(BlockBehaviour.Properties properties, CallbackInfo ci) {
        // Runs at the end of the constructor, after the state definition with UPGRADED has been
        // built, and starts from the default state current at that point, changing only UPGRADED.
        this.registerDefaultState(this.defaultBlockState().setValue(CartUpgradeState.UPGRADED, false));
    }
}
