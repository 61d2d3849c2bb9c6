/*
 * Tests the span tool against a test world where anchors A to D sit twenty blocks apart along x
 * and are joined by track. Each test either drives the client, by aiming, using items and ticking,
 * or sends span and chain-lift payloads straight to the server. It then checks the
 * TrackSpanBehaviour found at an anchor on the server level and, where sync matters, on the client
 * level. All helpers share the one Minecraft instance, and each aim call overwrites its hitResult,
 * so the next use or tick acts on whatever was aimed last. Placing takes two uses in order: first
 * on the anchor, then on a point along an edge.
 */
package dev.galbedex.coastersengineered.span;

import static dev.galbedex.coastersengineered.TrackKind.LAUNCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllItems;

import dev.galbedex.coastersengineered.TestWorld;
import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.client.track.ChainLiftAnchorOutlineClient;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftCommitPayload;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame.GraphHit;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SpanToolTest {
    /**
     * The spacing matters to the tests: from anchor A, a point on edge C-D is reported too long in
     * both previewsSpan and refusesSpans.
     */
    static final BlockPos A = new BlockPos(0, 1, 0), B = new BlockPos(20, 1, 0), C = new BlockPos(40, 1, 0),
            D = new BlockPos(60, 1, 0);
    static final Minecraft MC = Minecraft.getInstance();

    /**
     * Gets a fresh level from TestWorld and lays track through the four anchors in order; the
     * tests later look up edges A-B, B-C and C-D on it.
     */
    static ServerLevel world() {
        ServerLevel level = TestWorld.fresh();
        TestWorld.track(A, B, C, D);
        return level;
    }

    /**
     * Looks up the magnet item by registry id on each call; n is the stack size, which the tests
     * read back to see how many items were consumed.
     */
    static ItemStack magnets(int n) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("simulated:redstone_magnet")), n);
    }

    /**
     * Points the crosshair at the anchor's block centre from above, which is the first use in
     * place.
     */
    static void aim(BlockPos anchor) {
        MC.hitResult = new BlockHitResult(Vec3.atCenterOf(anchor), Direction.UP, anchor, false);
    }

    /**
     * Aims at the point a fraction t along the edge's Bezier curve, recorded as a miss hit result
     * with a as its block, and returns that point so a test can look up the outline drawn there.
     */
    static Vec3 aim(BlockPos a, BlockPos b, double t) {
        Vec3 p = TestWorld.edge(a, b).bezier().getPosition(t);
        MC.hitResult = BlockHitResult.miss(p, Direction.UP, a);
        return p;
    }

    /**
     * The first use selects the anchor and the second commits up to point t on a-b, then one tick
     * runs before the caller checks; for example, place(A, A, B, 0.5) leaves A-B covered at 0.25
     * but not at 0.75.
     */
    static void place(BlockPos anchor, BlockPos a, BlockPos b, double t) {
        aim(anchor);
        MC.startUseItem();
        aim(a, b, t);
        MC.startUseItem();
        ModLoader.tick();
    }

    /**
     * Bypasses the client tool and builds the commit payload by hand, so only the server's own
     * checks decide. The curve point is passed again in the fourth slot, where refusesSpans passes
     * the player's position.
     */
    static void send(TrackKind kind, BlockPos start, BlockPos a, BlockPos b, double t) {
        CoasterPathEdge e = TestWorld.edge(a, b);
        Vec3 p = e.bezier().getPosition(t);
        PacketDistributor.sendToServer(SpanPayload.commit(kind, start, new GraphHit(p, e, t), p, InteractionHand.MAIN_HAND));
    }

    /**
     * The count is read before sending, so an unchanged count after a refused LAUNCH commit means
     * no item was taken, and the run at start must not cover point t.
     */
    static void refused(BlockPos start, BlockPos a, BlockPos b, double t) {
        ItemStack held = ModLoader.serverPlayer().getMainHandItem();
        int count = held.getCount();
        send(LAUNCH, start, a, b, t);
        assertFalse(run(ModLoader.serverLevel(), start, LAUNCH).covers(TestWorld.edge(a, b), t));
        assertEquals(count, held.getCount());
    }

    static TrackSpanBehaviour run(Level level, BlockPos pos, TrackKind kind) {
        return TrackSpanBehaviour.at(level, pos, kind);
    }

    /**
     * Always reads the server level, so leg counts and chain lifts set through it are server-side
     * changes.
     */
    static CoasterAnchorpointBlockEntity anchor(BlockPos pos) {
        return (CoasterAnchorpointBlockEntity) ModLoader.serverLevel().getBlockEntity(pos);
    }

    /**
     * AABB distance to a point is zero only when the point lies inside the box, so this returns
     * the colour of the first outline containing p, or null; white is 0xFFFFFF.
     */
    static Integer outlineAt(Vec3 p) {
        return Outliner.getInstance().getOutlines().values().stream().filter(o -> o.box.distanceToSqr(p) == 0)
                .map(o -> o.params.color).findFirst().orElse(null);
    }

    /**
     * Searches every sound the level has recorded, not only the latest one.
     */
    static boolean played(ServerLevel level, SoundEvent sound) {
        return level.playedSounds.stream().anyMatch(s -> s.sound() == sound);
    }

    /**
     * Sums magnet counts across all main inventory slots of the server player, so stacks split
     * over several slots add up.
     */
    static int magnetsInInventory() {
        return ModLoader.serverPlayer().getInventory().items.stream().filter(s -> s.is(magnets(1).getItem()))
                .mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Resolves the translated message under the coastersengineered.span. prefix, for comparison
     * with action bar text.
     */
    static String text(String key) {
        return Component.translatable("coastersengineered.span." + key).getString();
    }

    /** Magnet or iron sheet, tap an anchor then a curve; the server stores the span, takes one item, waxes; the client sees it. */
    @Test
    void placesSpan() {
        ServerLevel level = world();
        // held is the same stack put in the hand, so its count falls from 3 to 2 once the span
        // takes one magnet.
        ItemStack held = TestWorld.hold(magnets(3));
        place(A, A, B, 0.5);
        TrackSpanBehaviour run = run(level, A, LAUNCH);
        assertTrue(run.covers(TestWorld.edge(A, B), 0.25));
        assertFalse(run.covers(TestWorld.edge(A, B), 0.75));
        assertEquals(2, held.getCount());
        assertTrue(played(level, SoundEvents.HONEYCOMB_WAX_ON));
        // Checked on the client level, so the span has to reach the client within place's tick.
        assertTrue(run(ModLoader.clientLevel(), A, LAUNCH).hasSpan());
        // An iron sheet makes a BRAKE span instead of LAUNCH, here from B along B-C.
        TestWorld.hold(AllItems.IRON_SHEET.asStack());
        place(B, B, C, 0.5);
        assertTrue(run(level, B, TrackKind.BRAKE).covers(TestWorld.edge(B, C), 0.25));
        assertTrue(run(ModLoader.clientLevel(), B, TrackKind.BRAKE).hasSpan());
    }

    /** Per tick the target, then the selected anchor and the hovered edge (white / red + action bar), particles; put away clears. */
    @Test
    void previewsSpan() {
        world();
        TestWorld.hold(magnets(1));
        Vec3 a = Vec3.atCenterOf(A), b = Vec3.atCenterOf(B);
        // B has no legs, so aiming at it draws no anchor outline, while aiming at A outlines A in
        // white.
        anchor(B).setLegCount(0);
        aim(B);
        ModLoader.tick();
        assertNull(outlineAt(b));
        aim(A);
        ModLoader.tick();
        assertEquals(0xFFFFFF, outlineAt(a));
        // Selects A. After two ticks A stays outlined, B has no outline and the hovered curve
        // point is outlined in white.
        MC.startUseItem();
        Vec3 p = aim(A, B, 0.6);
        ModLoader.tick(2);
        assertEquals(0xFFFFFF, outlineAt(a));
        assertNull(outlineAt(b));
        assertEquals(0xFFFFFF, outlineAt(p));
        assertFalse(ModLoader.clientLevel().addedParticles.isEmpty());
        // C-D is too long from A: the outline has a full red channel but is not white, and the
        // action bar shows the too_long text.
        p = aim(C, D, 0.5);
        ModLoader.tick();
        int colour = outlineAt(p);
        assertTrue(colour != 0xFFFFFF && colour >> 16 == 0xFF);
        assertEquals(text("too_long"), ModLoader.localPlayer().actionBar.getString());
        // Emptying the hand clears every outline; holding magnets again does not bring the
        // selection back, so the curve point stays unoutlined.
        TestWorld.hold(ItemStack.EMPTY);
        ModLoader.tick();
        assertNull(outlineAt(a));
        assertNull(outlineAt(p));
        TestWorld.hold(magnets(1));
        p = aim(A, B, 0.6);
        ModLoader.tick();
        assertNull(outlineAt(p));
    }

    /** Sneak + wrench on the anchor or on a covered curve clears the span, resets the slider, returns the item (not in creative). */
    @Test
    void removesSpan() {
        ServerLevel level = world();
        TestWorld.hold(magnets(1));
        place(A, A, B, 0.5);
        TestWorld.pick(A, 0, 2, 35);
        // Sneaking with a magnet, whether using it on A or sending a remove payload by hand, must
        // leave the span in place.
        ModLoader.localPlayer().setShiftKeyDown(true);
        ModLoader.useItemOn(InteractionHand.MAIN_HAND, A);
        PacketDistributor.sendToServer(SpanPayload.remove(LAUNCH, A, Vec3.atCenterOf(A), InteractionHand.MAIN_HAND));
        // A wrench without sneaking, on the anchor or on a covered curve point, also leaves the
        // span, and no magnet comes back.
        TestWorld.hold(AllItems.WRENCH.asStack());
        ModLoader.localPlayer().setShiftKeyDown(false);
        ModLoader.useItemOn(InteractionHand.MAIN_HAND, A);
        aim(A, B, 0.25);
        MC.startUseItem();
        PacketDistributor.sendToServer(SpanPayload.remove(LAUNCH, A, Vec3.atCenterOf(A), InteractionHand.MAIN_HAND));
        assertTrue(run(level, A, LAUNCH).hasSpan());
        assertEquals(0, magnetsInInventory());
        // Only sneaking with the wrench removes the span, on both levels; it puts the launch
        // setting back to its default, returns one magnet and plays the wax-off sound.
        ModLoader.localPlayer().setShiftKeyDown(true);
        ModLoader.useItemOn(InteractionHand.MAIN_HAND, A);
        assertFalse(run(level, A, LAUNCH).hasSpan());
        assertFalse(run(ModLoader.clientLevel(), A, LAUNCH).hasSpan());
        assertEquals(SpanSettings.DEFAULT_LAUNCH_SPEED, SpanSettings.settingOf(level.getBlockEntity(A), LAUNCH).value);
        assertEquals(1, magnetsInInventory());
        assertTrue(played(level, SoundEvents.AXE_WAX_OFF));
        ModLoader.localPlayer().setShiftKeyDown(false);
        TestWorld.hold(magnets(1));
        place(A, A, B, 0.5);
        // In creative, sneaking with the wrench on a covered point of A-B removes the span, but no
        // magnet is returned, so the count stays at the one given back earlier.
        ModLoader.setCreative(true);
        TestWorld.hold(AllItems.WRENCH.asStack());
        ModLoader.localPlayer().setShiftKeyDown(true);
        aim(A, B, 0.25);
        MC.startUseItem();
        assertFalse(run(level, A, LAUNCH).hasSpan());
        assertEquals(1, magnetsInInventory());
    }

    /** Chain-lift commits at a run's anchor or over a run are refused; the chain-lift outline skips run anchors. */
    @Test
    void chainLiftInterplay() {
        world();
        TestWorld.hold(magnets(1));
        place(A, A, B, 0.5);
        // The commit at A, the run's own anchor, is refused, and so is the one from C at 0.25 of
        // A-B, which lies inside the run that reaches 0.5; 0.75 lies past the run and is accepted.
        PacketDistributor.sendToServer(new ChainLiftCommitPayload(A, A, B, 0.8));
        PacketDistributor.sendToServer(new ChainLiftCommitPayload(C, A, B, 0.25));
        assertFalse(anchor(A).hasChainLiftShaft());
        assertFalse(anchor(C).hasChainLiftShaft());
        PacketDistributor.sendToServer(new ChainLiftCommitPayload(C, A, B, 0.75));
        assertTrue(anchor(C).hasChainLiftShaft());
        // A commit naming a far-off anchor must not make the server load that chunk.
        BlockPos far = new BlockPos(5000, 1, 0);
        PacketDistributor.sendToServer(new ChainLiftCommitPayload(far, A, B, 0.5));
        assertFalse(ModLoader.serverLevel().isLoaded(far));
        // With a chain held, no chain-lift anchor outline appears over A, which owns a run, but
        // one does appear over B.
        TestWorld.hold(new ItemStack(Items.CHAIN));
        aim(A);
        ModLoader.tick();
        assertFalse(Outliner.getInstance().getOutlines().containsKey(ChainLiftAnchorOutlineClient.OUTLINE_KEY));
        aim(B);
        ModLoader.tick();
        assertTrue(Outliner.getInstance().getOutlines().containsKey(ChainLiftAnchorOutlineClient.OUTLINE_KEY));
    }

    /** LevelEvent.Unload empties the level's span indexes and the client tool forgets its selection. */
    @Test
    void levelUnload() {
        ServerLevel level = world();
        TestWorld.hold(magnets(2));
        place(A, A, B, 0.5);
        CoasterPathEdge ab = TestWorld.edge(A, B);
        assertNotNull(TrackSpanIndex.runAt(level, LAUNCH, ab, 0.25));
        assertTrue(TrackSpanAnchorIndex.owners().contains(level.getBlockEntity(A)));
        // Selects B with the tool before both unload events are posted.
        aim(B);
        MC.startUseItem();
        // Both the client and server unload events are posted, and afterwards neither index holds
        // anything for either level.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(ModLoader.clientLevel()));
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        assertNull(TrackSpanIndex.runAt(level, LAUNCH, ab, 0.25));
        assertTrue(TrackSpanAnchorIndex.owners().stream()
                .noneMatch(be -> be.getLevel() == level || be.getLevel() == ModLoader.clientLevel()));
        // The selection of B was dropped on unload, so this second use commits no span from B.
        aim(A, B, 0.75);
        MC.startUseItem();
        assertFalse(run(level, B, LAUNCH).hasSpan());
    }

    /** Refusals on the server: wrong item, too long, out of reach, anchor owning a span, overlap (also after a
     *  reload), chain-lift shaft, no leg. */
    @Test
    void refusesSpans() {
        ServerLevel level = world();
        // The player stands at x 200 and the payload carries that position, so the commit from A
        // is refused as out of reach.
        Vec3 away = new Vec3(200, 1, 0);
        ModLoader.localPlayer().setPos(away);
        ItemStack held = TestWorld.hold(magnets(3));
        CoasterPathEdge ab = TestWorld.edge(A, B);
        PacketDistributor.sendToServer(SpanPayload.commit(LAUNCH, A, new GraphHit(ab.bezier().getPosition(.5), ab, .5),
                away, InteractionHand.MAIN_HAND));
        assertFalse(run(level, A, LAUNCH).hasSpan());
        ModLoader.localPlayer().setPos(new Vec3(30, 1, 0));
        // Iron sheets do not make LAUNCH spans, so this commit is refused as the wrong item.
        TestWorld.hold(new ItemStack(AllItems.IRON_SHEET.get(), 2));
        refused(A, A, B, 0.5);
        TestWorld.hold(held);
        // With the three magnets held again, C-D is refused as too long from A.
        refused(A, C, D, 0.5);
        // This commit succeeds and leaves 2 magnets; a second span from A over B-C is then refused
        // because A already owns one.
        send(LAUNCH, A, A, B, 0.5);
        assertEquals(2, held.getCount());
        refused(A, B, C, 0.5);
        // With B selected and 0.25 of A-B hovered, which lies inside A's run, the client shows the
        // overlaps text and the server refuses the same commit.
        aim(B);
        MC.startUseItem();
        aim(A, B, 0.25);
        ModLoader.tick();
        assertEquals(text("overlaps"), ModLoader.localPlayer().actionBar.getString());
        MC.startUseItem();
        refused(B, A, B, 0.25);
        // C holds a chain-lift shaft, so a span from C is refused; D then loses its legs and is
        // refused too.
        anchor(C).setChainLift(C, D, 0.5);
        refused(C, B, C, 0.5);
        anchor(D).setLegCount(0);
        refused(D, C, D, 0.75);
        // Rebuilds A's block entity from its saved data and swaps it in, so after a tick the
        // overlap refusal has to hold using loaded data alone.
        var reloaded = anchor(A).getType().create(A, anchor(A).getBlockState());
        reloaded.loadWithComponents(anchor(A).saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        level.setBlockEntity(reloaded);
        ModLoader.tick();
        refused(B, A, B, 0.25);
    }
}
