package dev.galbedex.coastersengineered;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsPacket;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartBlock;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

/** Test setup: a fresh world from the loader, track, carts and held items. */
public final class TestWorld {

    private TestWorld() {}

    /**
     * Starts a new world through the loader; level references held from before refer to the old
     * world.
     */
    public static ServerLevel fresh() {
        ModLoader.newWorld();
        return ModLoader.serverLevel();
    }

    /** Anchorpoints with one leg each at {@code anchors}, joined in order by curves. */
    public static void track(BlockPos... anchors) {
        ServerLevel level = ModLoader.serverLevel();
        for (BlockPos pos : anchors) {
            level.setBlock(pos, SimulatedCoastersBlocks.COASTER_ANCHORPOINT.get().defaultBlockState(), Block.UPDATE_ALL);
            ((CoasterAnchorpointBlockEntity) level.getBlockEntity(pos)).setLegCount(1);
        }
        for (int i = 1; i < anchors.length; i++)
            CoasterAnchorpointBlockEntity.connect(level, anchors[i - 1], anchors[i]);
    }

    /** The server graph's edge between two anchorpoints, either way round. */
    public static CoasterPathEdge edge(BlockPos a, BlockPos b) {
        return CoasterPathGraphLookup.get(ModLoader.serverLevel()).edges().stream()
                .filter(e -> e.from().equals(a) && e.to().equals(b) || e.from().equals(b) && e.to().equals(a))
                .findFirst().orElseThrow();
    }

    /** A cart block at {@code cartPos} put on {@code edge} at {@code t}, optionally upgraded. */
    public static ServerSubLevel cart(BlockPos cartPos, CoasterPathEdge edge, double t, double speed, double mass,
                                      boolean upgraded) {
        ServerLevel level = ModLoader.serverLevel();
        // The upgrade state is written to the block at cartPos after assembly.
        ServerSubLevel sub = CoasterCartBlock.assembleOnTrack(level, cartPos, edge, t, speed, mass);
        level.setBlock(cartPos, level.getBlockState(cartPos).setValue(CartUpgradeState.UPGRADED, upgraded),
                Block.UPDATE_ALL);
        return sub;
    }

    /** Puts {@code stack} in the main hand of both players (they share one inventory). */
    public static ItemStack hold(ItemStack stack) {
        // Only the local player's hand is set; the server player sees the same stack through the
        // shared inventory.
        ModLoader.localPlayer().setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A player's pick on a value settings board: Create's packet for the block entity's {@code index}-th slider. */
    public static void pick(BlockPos pos, int index, int row, int value) {
        // The packet takes row and value before index, an order that differs from pick's
        // parameters.
        PacketDistributor.sendToServer(new ValueSettingsPacket(pos, row, value, index));
    }
}
