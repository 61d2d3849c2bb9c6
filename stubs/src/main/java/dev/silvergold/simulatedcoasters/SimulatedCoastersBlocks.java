// Stand-in for Simulated Coasters: its blocks, items and the anchorpoint's block entity type, registered at load.
package dev.silvergold.simulatedcoasters;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftCommitPayload;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class SimulatedCoastersBlocks {
    private static CoasterAnchorpointBlock anchorpoint;
    private static CoasterCartBlock cart;
    private static BlockEntityType<CoasterAnchorpointBlockEntity> anchorpointType;

    public static final Supplier<CoasterAnchorpointBlock> COASTER_ANCHORPOINT = () -> anchorpoint;
    public static final Supplier<CoasterCartBlock> COASTER_CART_BLOCK = () -> cart;
    public static final Supplier<BlockEntityType<CoasterAnchorpointBlockEntity>> COASTER_ANCHORPOINT_BE =
        () -> anchorpointType;

    public static void register() {
        anchorpoint = block("coaster_anchorpoint", new CoasterAnchorpointBlock(BlockBehaviour.Properties.of()));
        block("coaster_track", new Block(BlockBehaviour.Properties.of()));
        cart = block("coaster_cart", new CoasterCartBlock(BlockBehaviour.Properties.of()));
        anchorpointType = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id("coaster_anchorpoint"),
            BlockEntityType.Builder.of((pos, state) -> new CoasterAnchorpointBlockEntity(anchorpointType, pos, state),
                anchorpoint).build(null));
        ChainLiftCommitPayload.register();
    }

    private static <B extends Block> B block(String name, B block) {
        BuiltInRegistries.BLOCK.register(id(name), block);
        BuiltInRegistries.ITEM.register(id(name), new BlockItem(block, new Item.Properties()));
        return block;
    }

    private static ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath("simulatedcoasters", name);
    }
}
