/*
 * Exercises launch and brake spans end to end in the test world. Each case lays a 24-block track
 * from A to B and commits a span with a held applicator through SpanPayload. It may power the
 * anchor and set sliders with picks, then assembles a cart on the edge, ticks the loader and reads
 * the cart's x velocity from the physics pipeline. Other cases cover the cart upgrade item, where
 * sliders show, how boards read and save, and how the server config bounds the sliders. The static
 * level and cart fields carry state from span into roll and from roll into v, so the calls must
 * come in that order.
 */
package dev.galbedex.coastersengineered;

import static dev.galbedex.coastersengineered.TrackKind.BRAKE;
import static dev.galbedex.coastersengineered.TrackKind.LAUNCH;
import static dev.galbedex.coastersengineered.TrackKind.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform.Sided;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.galbedex.coastersengineered.span.SpanPayload;
import dev.galbedex.coastersengineered.span.SpanSettings;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame.GraphHit;
import dev.simulated_team.simulated.content.particle.MagnetFieldParticleData;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class DrivesTest {
    /**
     * A and B share y and z, so the A–B edge runs 24 blocks along +x; C is a third anchor used as
     * a load target and as a second track.
     */
    static final BlockPos A = new BlockPos(0, 1, 0), B = new BlockPos(24, 1, 0), C = new BlockPos(0, 1, 16);
    /**
     * Tolerance for the velocity comparisons.
     */
    static final double E = 1e-9;
    /**
     * Set by span and by tests that open their own world; read by roll, v and the world
     * assertions.
     */
    static ServerLevel level;
    static ServerSubLevel cart;

    /**
     * Starts a fresh world with track A–B and commits a span of kind from A to the point at
     * fraction end along the edge: end 1 gives x 24 (B), end 0.5 gives x 12. Powered puts a
     * redstone block directly below A. Returns A's slider for kind.
     */
    static ScrollValueBehaviour span(TrackKind kind, double end, boolean powered) {
        level = TestWorld.fresh();
        TestWorld.track(A, B);
        TestWorld.hold(kind.applicator().stack());
        Vec3 at = new Vec3(24 * end, 2, 0.5);
        PacketDistributor.sendToServer(SpanPayload.commit(kind, A, new GraphHit(at, TestWorld.edge(A, B), end), at,
                InteractionHand.MAIN_HAND));
        if (powered)
            level.setBlock(A.offset(0, -1, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        return setting(level, A, kind);
    }

    /**
     * Assembles a cart with the given mass and upgrade flag on the A–B edge at fraction t and
     * starting speed, runs ticks ticks and returns its x velocity; the cart block sits at
     * (0,10,40), off the track.
     */
    static double roll(double t, double speed, double mass, boolean upgraded, int ticks) {
        cart = TestWorld.cart(new BlockPos(0, 10, 40), TestWorld.edge(A, B), t, speed, mass, upgraded);
        ModLoader.tick(ticks);
        return v();
    }

    /**
     * Velocity of the last rolled cart; only x is read because the edge lies along x, so the sign
     * gives the direction of travel.
     */
    static double v() {
        return SubLevelPhysicsSystem.get(level).getPipeline().getLinearVelocity(cart, new Vector3d()).x;
    }

    /**
     * True if the client is playing a sound whose id path equals sound; the namespace is ignored.
     */
    static boolean playing(String sound) {
        return Minecraft.getInstance().getSoundManager().getPlaying().stream()
                .anyMatch(s -> s.getLocation().getPath().equals(sound));
    }

    /** A powered launch run takes an upgraded cart to its target at maxAcceleration; hum, particles. */
    @Test
    void launch() {
        span(LAUNCH, 1, true);
        // From 1 near A, one tick brings the upgraded cart to 2.2; 29 more ticks, 30 in all, bring
        // it to 20.
        assertEquals(2.2, roll(0.05, 1, 1.5, true, 1), E);
        ModLoader.tick(29);
        assertEquals(20, v(), E);
        assertTrue(playing("launch_hum"));
        // Magnet field particles must appear between x 0 and 25, along the span.
        assertTrue(level.sentParticles.stream().anyMatch(p -> p.options() instanceof MagnetFieldParticleData
                && p.x() > 0 && p.x() < 25));
    }

    /** An unpowered brake run slows an upgraded cart either way to target at the cap, hissing; power frees.
     *  A cart leaving a launch run for a brake run within a tick hums and hisses. */
    @Test
    void brake() {
        // A launch run ending mid-edge at x 12, then a brake run committed from B back to fraction
        // 0.51 (24 x 0.51 = 12.24), so the two runs nearly meet.
        span(LAUNCH, 0.5, true);
        TestWorld.hold(BRAKE.applicator().stack());
        Vec3 at = new Vec3(12.24, 2, 0.5);
        PacketDistributor.sendToServer(SpanPayload.commit(BRAKE, B, new GraphHit(at, TestWorld.edge(A, B), 0.51), at,
                InteractionHand.MAIN_HAND));
        // A cart at 0.495 moving at 10 crosses from the launch run into the brake run within one
        // tick, so both loops must be playing.
        roll(0.495, 10, 1.5, true, 1);
        assertTrue(playing("launch_hum") && playing("brake_hiss"));
        // dir takes -1 then 1: the cart starts near B (t 0.95) at -20, or near A (t 0.05) at +20,
        // so braking is checked both ways.
        for (int dir = -1; dir < 2; dir += 2) {
            span(BRAKE, 1, false);
            // Brake slider (index 1), row 0, target 5.
            TestWorld.pick(A, 1, 0, 5);
            // One tick takes 20 down to 19; 19 more ticks reach the target 5, with the hiss
            // playing.
            assertEquals(dir * 19, roll(0.5 - dir * 0.45, dir * 20, 1.5, true, 1), E);
            ModLoader.tick(19);
            assertEquals(dir * 5, v(), E);
            assertTrue(playing("brake_hiss"));
        }
        // On a powered brake run a cart at 20 keeps its speed for 5 ticks.
        span(BRAKE, 1, true);
        assertEquals(20, roll(0.05, 20, 1.5, true, 5), E);
    }

    /** Launch rows: ← and → push that way from rest or against the roll, ↔ the way the cart rolls, not from rest. */
    @Test
    void launchRows() {
        // Each row is {board row, starting speed, speed after 20 ticks} with target 10. Row 0 from
        // rest gives -10, and row 2 rolling at -1 turns to +10. Row 1 follows the roll to ±10 and
        // leaves a resting cart at 0.
        double[][] cases = {{0, 0, -10}, {2, -1, 10}, {1, -1, -10}, {1, 1, 10}, {1, 0, 0}};
        for (double[] c : cases) {
            span(LAUNCH, 1, true);
            // Launch slider is index 0; the row sets the direction and the value the target.
            TestWorld.pick(A, 0, (int) c[0], 10);
            assertEquals(c[2], roll(0.5, c[1], 1.5, true, 20), E);
        }
    }

    /** Thrust/force caps on heavy carts, a hold at 0 stops, silent; no drive unpowered, off span or un-upgraded. */
    @Test
    void driveRules() {
        span(LAUNCH, 1, true);
        // Mass 20 instead of 1.5: one tick from 1 reaches only 1.15, against 2.2 for the light
        // cart, and braking from 20 reaches only 19.8.
        assertEquals(1.15, roll(0.05, 1, 20, true, 1), E);
        span(BRAKE, 1, false);
        assertEquals(19.8, roll(0.05, 20, 20, true, 1), E);
        // With no target picked, a cart at 0.2 on an unpowered brake run is stopped in one tick,
        // without the hiss.
        span(BRAKE, 1, false);
        assertEquals(0, roll(0.5, 0.2, 1.5, true, 1), E);
        assertFalse(playing("brake_hiss"));
        // The remaining cases must leave the speed unchanged. They are an unpowered launch run (no
        // particles either), a cart at 0.7 past a run ending at 0.5, and an un-upgraded cart on a
        // powered launch or unpowered brake run.
        span(LAUNCH, 1, false);
        assertEquals(1, roll(0.05, 1, 1.5, true, 10), E);
        assertTrue(level.sentParticles.isEmpty());
        span(LAUNCH, 0.5, true);
        assertEquals(1, roll(0.7, 1, 1.5, true, 5), E);
        span(LAUNCH, 1, true);
        assertEquals(1, roll(0.05, 1, 1.5, false, 5), E);
        span(BRAKE, 1, false);
        assertEquals(20, roll(0.05, 20, 1.5, false, 5), E);
    }

    /**
     * Uses the held item on the cart block at A, sneaking as given; the use must be accepted.
     * Returns whether the cart is now upgraded.
     */
    static boolean click(boolean sneak) {
        ModLoader.localPlayer().setShiftKeyDown(sneak);
        assertTrue(ModLoader.useItemOn(InteractionHand.MAIN_HAND, A));
        return level.getBlockState(A).getValue(CartUpgradeState.UPGRADED);
    }

    /** A Precision Mechanism fits the upgrade, sneaking takes it back (not in creative); other items don't. */
    @Test
    void cartUpgrade() {
        level = TestWorld.fresh();
        level.setBlock(A, SimulatedCoastersBlocks.COASTER_CART_BLOCK.get().defaultBlockState(), 3);
        ItemStack held = TestWorld.hold(Applicator.CART_UPGRADE.stack());
        held.setCount(2);
        // From two mechanisms: a plain click fits the upgrade, uses one, plays two sounds and
        // swings the server player's arm. A sneaking click takes it back, returns the item and
        // plays two more.
        assertTrue(click(false));
        assertEquals(1, held.getCount());
        assertEquals(2, level.playedSounds.size());
        assertTrue(ModLoader.serverPlayer().swinging);
        assertFalse(click(true));
        assertEquals(2, held.getCount());
        assertEquals(4, level.playedSounds.size());
        // In creative the fit leaves the count at 2 and a brake applicator is refused on the cart.
        // The sneaking removal adds no item, so the count stays 2.
        ModLoader.setCreative(true);
        assertTrue(click(false));
        TestWorld.hold(Applicator.BRAKE.stack());
        assertFalse(ModLoader.useItemOn(InteractionHand.MAIN_HAND, A));
        assertTrue(level.getBlockState(A).getValue(CartUpgradeState.UPGRADED));
        TestWorld.hold(held);
        assertFalse(click(true));
        assertEquals(2, held.getCount());
    }

    /**
     * The block entity's slider for kind, as found by SpanSettings.
     */
    static ScrollValueBehaviour setting(Level level, BlockPos pos, TrackKind kind) {
        return SpanSettings.settingOf(level.getBlockEntity(pos), kind);
    }

    /**
     * Client side: the sides of A on which the launch slider is active and would render; empty
     * while it is inactive.
     */
    static List<Direction> sides() {
        Level level = Minecraft.getInstance().level;
        ScrollValueBehaviour b = setting(level, A, LAUNCH);
        return Stream.of(Direction.values()).filter(d -> b.isActive() && ((Sided) b.getSlotPositioning())
                .fromSide(d).shouldRender(level, A, level.getBlockState(A))).toList();
    }

    /**
     * Aims the client at aim, presses use and runs one tick so the click reaches the server.
     */
    static void tap(BlockHitResult aim) {
        Minecraft.getInstance().hitResult = aim;
        Minecraft.getInstance().startUseItem();
        ModLoader.tick();
    }

    /** The launch slider shows across the track once A owns a launch span; both boards; saved under own keys. */
    @Test
    void sliders() {
        level = TestWorld.fresh();
        TestWorld.track(A, B);
        // No launch span yet, so the slider shows on no side.
        assertEquals(List.of(), sides());
        TestWorld.hold(Applicator.LAUNCH.stack());
        tap(new BlockHitResult(Vec3.atCenterOf(A), Direction.UP, A, false));
        // Two taps, the anchor A and then a miss at x 12 on the track, commit the launch span.
        tap(BlockHitResult.miss(new Vec3(12, 2, 0.5), Direction.UP, B));
        // The track runs along x, so north and south are the sides across it.
        assertEquals(List.of(Direction.NORTH, Direction.SOUTH), sides());

        Player p = ModLoader.serverPlayer();
        ScrollValueBehaviour launch = setting(level, A, LAUNCH), brake = setting(level, A, BRAKE);
        assertEquals("←↔→", String.join("", launch.createBoard(p, null).rows().stream().map(Component::getString)
                .toList()));
        // Row 0 with value 0 must read back as -1; the launch is then set to row 1 at 30.
        TestWorld.pick(A, 0, 0, 0);
        assertEquals(-1, launch.getValue());
        TestWorld.pick(A, 0, 1, 30);
        TestWorld.pick(A, 1, 0, 9);
        // Brake picks of 9, then -3 shown as Hold, then 7 shown as ≤ 7.
        TestWorld.pick(A, 1, 0, -3);
        assertEquals("Hold", brake.formatValue());
        TestWorld.pick(A, 1, 0, 7);
        assertEquals("≤ 7", brake.formatValue());

        // The saved tag must not use the ScrollValue key. Loading it into a new anchor at C
        // restores launch ↔30 and brake 7, so each slider is kept under its own key.
        CompoundTag tag = level.getBlockEntity(A).saveWithoutMetadata(level.registryAccess());
        assertFalse(tag.contains("ScrollValue"));
        TestWorld.track(C);
        level.getBlockEntity(C).loadWithComponents(tag, level.registryAccess());
        assertEquals("↔30", setting(level, C, LAUNCH).formatValue());
        assertEquals(7, setting(level, C, BRAKE).getValue());
    }

    /** The SERVER config's bounded values, set through the config screen, bound the sliders; unloaded, 40. */
    @Test
    void config() {
        level = TestWorld.fresh();
        var config = ModLoader.modContainer().getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.type());
        var screen = (ConfigurationScreen) ModLoader.modContainer().getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(ModLoader.modContainer(), null);
        // bounds drives each value past both ends of its range, so this string lists every entry's
        // bounds; it also leaves each entry at its upper bound.
        assertEquals("maxThrust[1.0,100000.0] maxAcceleration[1.0,1000.0] maxLaunchSpeed[5,200] maxBrakeForce[1.0,"
                + "100000.0] maxBrakeDeceleration[1.0,1000.0] maxTargetSpeed[5,200] sensorHoldTicks[1,200] "
                + "sensorMaxSpeed[5,200]", String.join(" ", screen.entries().stream().map(DrivesTest::bounds)
                .toList()));
        ((ModConfigSpec.IntValue) screen.entries().get(5)).set(60);
        TestWorld.track(A);
        assertEquals(200, setting(level, A, LAUNCH).createBoard(null, null).maxValue());
        assertEquals(60, setting(level, A, BRAKE).createBoard(null, null).maxValue());
        // With the spec unloaded, every slider on a new anchor at C clamps a pick of 100 to 40 and
        // its board's max is 40; the spec is loaded again afterwards.
        config.spec().unload();
        TestWorld.track(C);
        for (TrackKind kind : values()) {
            ScrollValueBehaviour s = setting(level, C, kind);
            // The slider index is the kind's ordinal; launch picks row 2, brake row 0.
            TestWorld.pick(C, kind.ordinal(), kind == LAUNCH ? 2 : 0, 100);
            assertEquals(40, s.getValue());
            assertEquals(40, s.createBoard(null, null).maxValue());
        }
        config.spec().load();
    }

    /**
     * Returns key[lo,hi]. It sets -2^20 for ints or -1e9 otherwise and reads back, then sets 2^20
     * or 1e9 and reads again. The read-backs serve as bounds only because the value is clamped on
     * set, as the string in config expects. The key is the path's second element.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String bounds(ModConfigSpec.ConfigValue v) {
        boolean i = v instanceof ModConfigSpec.IntValue;
        v.set(i ? (Comparable) (-1 << 20) : -1e9);
        Object lo = v.get();
        v.set(i ? (Comparable) (1 << 20) : 1e9);
        return v.getPath().get(1) + "[" + lo + "," + v.get() + "]";
    }
}
