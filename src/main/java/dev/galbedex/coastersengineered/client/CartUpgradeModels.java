/*
 * Registers the carved cart-bottom model for baking and keeps its baked form for later lookup.
 * registerAdditional must run first so the model is present when cacheModels reads it. Until
 * cacheModels runs, or if the baked map has no entry for this location, carvedBottom() returns
 * null.
 */
package dev.galbedex.coastersengineered.client;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The carved cart bottom model, registered as a standalone model and cached
 * once baking is done.
 */
public final class CartUpgradeModels {
    private CartUpgradeModels() {}

    public static final ModelResourceLocation CARVED_BOTTOM_MRL = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("coastersengineered", "block/cart_bottom_upgraded"));

    @Nullable
    private static BakedModel carvedBottom;

    public static void registerAdditional(ModelEvent.RegisterAdditional event) {
        event.register(CARVED_BOTTOM_MRL);
    }

    public static void cacheModels(ModelEvent.ModifyBakingResult event) {
        // Overwritten each time this event fires, so the cache follows the latest bake rather than
        // the first.
        carvedBottom = event.getModels().get(CARVED_BOTTOM_MRL);
    }

    @Nullable
    public static BakedModel carvedBottom() {
        return carvedBottom;
    }
}
