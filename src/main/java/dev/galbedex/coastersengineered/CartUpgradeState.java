package dev.galbedex.coastersengineered;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartPlotScan;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The upgraded flag of a coaster cart: a block state property on the cart block, toggled by
 * {@link CartUpgradeInteraction}.
 */
public final class CartUpgradeState {

    /** Cart state: true once the upgrade item is fitted to the cart. */
    public static final BooleanProperty UPGRADED = BooleanProperty.create("coastersengineered_upgraded");

    /**
     * Per-sublevel cache of a cart block position inside the plot, so the plot scan is skipped;
     * WeakHashMap so dead sublevels drop out. A stale hit falls back to the scan.
     */
    private static final Map<ServerSubLevel, BlockPos> BEARING_POS_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private CartUpgradeState() {}

    /**
     * Whether the cart block found in the sublevel's plot has the upgrade fitted; false when the
     * plot holds no cart block.
     */
    public static boolean isUpgraded(ServerSubLevel sub, ServerLevel level) {
        Block cartBlock = SimulatedCoastersBlocks.COASTER_CART_BLOCK.get();
        BlockPos bearing = BEARING_POS_CACHE.get(sub);
        if (bearing == null || !level.getBlockState(bearing).is(cartBlock)) {
            bearing = CoasterCartPlotScan.representativeBearingPlotPos(sub.getPlot(), cartBlock);
            if (bearing == null) {
                return false;
            }
            BEARING_POS_CACHE.put(sub, bearing);
        }
        BlockState state = level.getBlockState(bearing);
        return state.hasProperty(UPGRADED) && state.getValue(UPGRADED);
    }
}
