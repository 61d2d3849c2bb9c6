/*
 * Tests the trackside sensor against a cart on a 10-block track along z. A sensor is placed on a
 * stone block beside the track's middle, carts are assembled on the edge, and ticks let the
 * physics sampling report them. Checks read the redstone signal at the stone, the POWERED state,
 * the goggle tooltip on the client copy and the cart_speed display source.
 */
package dev.galbedex.coastersengineered.sensor;

import static dev.galbedex.coastersengineered.CoastersEngineeredRegistry.TRACKSIDE_SENSOR;
import static dev.galbedex.coastersengineered.sensor.TracksideSensorBlock.FACING;
import static dev.galbedex.coastersengineered.sensor.TracksideSensorBlock.POWERED;
import static net.neoforged.fml.loading.ModLoader.clientLevel;
import static net.neoforged.fml.loading.ModLoader.tick;
import static net.neoforged.fml.loading.ModLoader.useItemOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import dev.galbedex.coastersengineered.CoastersEngineeredConfig;
import dev.galbedex.coastersengineered.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TracksideSensorTest {
    /**
     * STONE lies two blocks west of the track's midpoint, and AT is the block between, where the
     * placed sensor ends up.
     */
    static final BlockPos A = BlockPos.ZERO, B = new BlockPos(0, 0, 10), STONE = new BlockPos(-2, 1, 5),
            AT = new BlockPos(-1, 1, 5);
    ServerLevel level;

    TracksideSensorBlockEntity sensor() {
        level = TestWorld.fresh();
        TestWorld.track(A, B);
        level.setBlock(STONE, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        TestWorld.hold(new ItemStack(TRACKSIDE_SENSOR.get()));
        // Placing on the stone's east face puts the sensor at AT, facing EAST toward the track.
        Minecraft.getInstance().hitResult = new BlockHitResult(new Vec3(-1, 1.5, 5.5), Direction.EAST, STONE, false);
        useItemOn(InteractionHand.MAIN_HAND, STONE);
        return (TracksideSensorBlockEntity) level.getBlockEntity(AT);
    }

    /**
     * An un-upgraded cart of mass 1.5 at fraction t on the edge, starting at speed.
     */
    void cart(double speed, double t) {
        TestWorld.cart(new BlockPos(5, 5, 5), TestWorld.edge(A, B), t, speed, 1.5, false);
    }

    /**
     * The stone's strongest neighbour signal must equal power, and POWERED must be set exactly
     * when it is above 0.
     */
    void signal(int power) {
        assertEquals(power, level.getBestNeighborSignal(STONE));
        assertEquals(power > 0, level.getBlockState(AT).getValue(POWERED));
    }

    /** A cart through the beam: last speed, signal ceil(17/40 x 15) at a neighbour, POWERED, goggles; the
     *  goggles follow a second cart of the same signal. */
    @Test
    void cartCrossingTheBeam() {
        var sensor = sensor();
        assertEquals(Direction.EAST, level.getBlockState(AT).getValue(FACING));
        cart(17, 0);
        tick(10);
        assertEquals(17, sensor.getLastSpeed(), 1e-3);
        // 17 m/s with the default 40 gives ceil(17/40 × 15) = ceil(6.375) = 7.
        signal(7);
        var lines = new java.util.ArrayList<Component>();
        var client = (TracksideSensorBlockEntity) clientLevel().getBlockEntity(AT);
        client.addToGoggleTooltip(lines, false);
        assertEquals("[    Trackside Sensor,      Last cart: 17 m/s,      Signal: 7]", lines.toString());
        // 18 m/s gives ceil(6.75) = 7 as well, so the client's last speed must update although the
        // signal does not change.
        cart(18, 0);
        tick(10);
        assertEquals(18, client.getLastSpeed(), 1e-3);
        signal(7);
    }

    /** The dial (off the beam axis) scales the signal, clamped to 1..15, held sensorHoldTicks, then 0. */
    @Test
    void signalRules() {
        var sensor = sensor();
        CoastersEngineeredConfig.SENSOR_HOLD_TICKS.set(5);
        var dial = sensor.getBehaviour(TracksideSensorBlockEntity.MAX_SPEED);
        var box = (ValueBoxTransform.Sided) dial.getSlotPositioning();
        // The dial hides on the west side, on the beam axis, and shows on top.
        assertFalse(box.fromSide(Direction.WEST).shouldRender(level, AT, level.getBlockState(AT)));
        assertTrue(box.fromSide(Direction.UP).shouldRender(level, AT, level.getBlockState(AT)));
        // 80 m/s over 40 would give 30, clamped to 15.
        cart(80, 0.4);
        tick(2);
        signal(15);
        // Dial set to 100: 80/100 × 15 = 12, still held four ticks later and 0 one tick after
        // that, with hold set to 5.
        TestWorld.pick(AT, 0, 0, 100);
        tick(4);
        signal(12);
        tick(1);
        signal(0);
        // 0.5 m/s gives 0.075, raised to the minimum of 1.
        cart(0.5, 0.4);
        tick(2);
        signal(1);
    }

    /** The cart_speed source on the sensor block shows its last speed rounded; 0 off a sensor. */
    @Test
    void displaySource() {
        sensor();
        cart(12.6, 0);
        tick(12);
        var source = DisplaySource.BY_BLOCK.get(TRACKSIDE_SENSOR.get()).get(0);
        var stats = new DisplayTargetStats(1, 16);
        // 12.6 m/s rounds to 13; the source read at the stone, which is not a sensor, gives 0.
        assertEquals("13 m/s", source.provideText(new DisplayLinkContext(level, AT), stats).get(0).getString());
        assertEquals("0", source.provideText(new DisplayLinkContext(level, STONE), stats).get(0).getString());
    }
}
