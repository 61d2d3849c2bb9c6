/*
 * Checks client work driven by the server and the renderers: looping track sounds fed by
 * TrackSoundPayload, fins, lamps and the carved cart bottom, and the ponder scenes for track,
 * anchor, cart and sensor. Draw checks go through the test buffers. CachedBuffers.DRAWN holds the
 * fin models, and the buffer source's drawn builders hold the lamp and cart. The helpers fins and
 * lamp assert counts and positions and are shared by the render and ponder tests.
 */
package dev.galbedex.coastersengineered.client;

import static dev.galbedex.coastersengineered.TrackKind.BRAKE;
import static dev.galbedex.coastersengineered.TrackKind.LAUNCH;
import static dev.galbedex.coastersengineered.TrackKind.valueOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.galbedex.coastersengineered.Applicator;
import dev.galbedex.coastersengineered.TestWorld;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.TrackSoundPayload;
import dev.galbedex.coastersengineered.span.SpanPayload;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.client.cart.CoasterCartBottomSliceRenderer;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame.GraphHit;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    static final Minecraft MC = Minecraft.getInstance();

    /** A loop per kind and anchor, eased to its targets, faded and stopped once updates end. */
    @Test
    void trackSound() {
        TestWorld.fresh();
        var sm = MC.getSoundManager();
        // The first LAUNCH update for anchor id 1 starts a sound and a repeat reuses it; BRAKE on
        // id 1 and LAUNCH on id 2 each start their own, giving three.
        send(LAUNCH, 1);
        var s = sm.getPlaying().get(0);
        send(LAUNCH, 1);
        send(BRAKE, 1);
        send(LAUNCH, 2);
        assertEquals(3, sm.getPlaying().size());
        assertEquals("coastersengineered:launch_hum", s.getLocation() + "");
        assertTrue(s.isLooping());
        // The sound sits at the payload's position (4,2,5).
        assertEquals(new Vec3(4, 2, 5), new Vec3(s.getX(), s.getY(), s.getZ()));
        // Targets for intensity .5, the value every send carries.
        float vol = LAUNCH.volumeAt(.5f), pitch = LAUNCH.pitchAt(.5f);
        ModLoader.tick();
        // After one tick the sound has moved only part way toward its targets: volume between .05
        // and the target, pitch between .7 and the target.
        assertTrue(s.getVolume() > .05f && s.getVolume() < vol && s.getPitch() > .7f && s.getPitch() < pitch);
        // Forty ticks of steady updates and seven more leave it at its targets. One further tick
        // starts a fade of over .1, and thirty after that stop it.
        for (int i = 0; i < 40; i++) {
            send(LAUNCH, 1);
            ModLoader.tick();
        }
        ModLoader.tick(7);
        assertEquals(vol, s.getVolume(), .01);
        assertEquals(pitch, s.getPitch(), .01);
        ModLoader.tick();
        assertTrue(s.getVolume() < vol - .1);
        ModLoader.tick(30);
        assertTrue(sm.getPlaying().isEmpty());
        // A later update starts a new sound object, not the stopped one.
        send(LAUNCH, 1);
        assertNotSame(s, sm.getPlaying().get(0));
    }

    /**
     * Sends a TrackSoundPayload for kind and anchor id at (4,2,5), intensity .5, to players within
     * 64 blocks.
     */
    static void send(TrackKind k, long id) {
        PacketDistributor.sendToPlayersNear(ModLoader.serverLevel(), null, 4, 2, 5, 64,
                new TrackSoundPayload(k, id, 4, 2, 5, .5f));
    }

    /** Fins along a span, lit lamps on its powered anchor, carved bottom. */
    @Test
    void renders() {
        var level = TestWorld.fresh();
        // Anchors 8 blocks apart along x at z 2; the launch span is committed from a to the centre
        // of b.
        BlockPos a = new BlockPos(2, 1, 2), b = new BlockPos(10, 1, 2);
        TestWorld.track(a, b);
        var edge = TestWorld.edge(a, b);
        TestWorld.hold(Applicator.LAUNCH.stack());
        Vec3 end = Vec3.atCenterOf(b);
        PacketDistributor.sendToServer(SpanPayload.commit(LAUNCH, a,
                new GraphHit(end, edge, 1), end, InteractionHand.MAIN_HAND));
        // A redstone block beside a, on its north side, powers the anchor.
        level.setBlock(new BlockPos(2, 1, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        ModLoader.tick();
        CachedBuffers.DRAWN.clear();
        MC.renderFrame(Vec3.ZERO);
        // Eight fin plates, one per block at x 3 to 10, y 2, z 2.5; the powered anchor's lamp uses
        // the lit texture, centred on x 2.5.
        fins(LaunchTrackModels.FIN_PLATE, 3, 2, 2.5f);
        var bs = MC.renderBuffers().bufferSource();
        assertEquals("textures/block/launch_lamp_on.png", lamp(bs.drawn, 2.5f).type.texture().getPath());
        bs.drawn.clear();
        // One cart without and one with the upgrade: the first must draw the plain bottom slice
        // and the second the carved bottom, in that order.
        for (boolean up : new boolean[] {false, true})
            CoasterCartBottomSliceRenderer.renderCart(TestWorld.cart(new BlockPos(up ? 8 : 4, 3, 2), edge,
                    .5, 0, 1, up), ModLoader.clientLevel(), new PoseStack(), bs, Vec3.ZERO);
        bs.endBatch();
        assertEquals(List.of(CoasterCartBottomSliceRenderer.BOTTOM_SLICE, CartUpgradeModels.carvedBottom()),
                bs.drawn.stream().flatMap(d -> d.models.stream()).map(m -> m.model()).toList());
    }

    /** Scenes in order, played out; the styled span on and off; fins and lamp drawn. */
    @Test
    void ponder() {
        TestWorld.fresh();
        // Expected scene ids for each component, in order; track and anchorpoint share one list.
        String sc = "simulatedcoasters:", t = "ponder_track_placement ponder_chainlift launch_track brake_track";
        BlockPos p = new BlockPos(3, 1, 7);
        Map.of(sc + "coaster_track", t, sc + "coaster_anchorpoint", t, sc + "coaster_cart", "ponder_cart cart_upgrade",
                "coastersengineered:trackside_sensor", "trackside_sensor trackside_sensor_display")
                .forEach((c, ids) -> {
            var scenes = PonderIndex.compile(ResourceLocation.parse(c));
            assertEquals(ids, scenes.stream().map(s -> s.getId().getPath()).collect(Collectors.joining(" ")));
            for (PonderScene s : scenes) {
                String id = s.getId().getPath();
                // launch_track and brake_track map to their TrackKind from the id's first word;
                // other scenes get null and skip the span checks.
                TrackKind k = id.endsWith("_track") ? valueOf(id.split("_")[0].toUpperCase()) : null;
                int on = 0;
                // Ticks each scene to its end, at most 5000 times. On the first tick a span exists
                // at p, it renders once and checks eight fins from x 4 at y 2.1875, z 7.5, and the
                // lamp at x 3.5.
                for (int i = 0; i < 5000 && !s.isFinished(); i++) {
                    s.tick();
                    if (k != null && TrackSpanBehaviour.at(s.getWorld(), p, k).hasSpan() && on++ == 0) {
                        CachedBuffers.DRAWN.clear();
                        var bs = new MultiBufferSource.BufferSource();
                        s.renderScene(bs, new GuiGraphics(), 0);
                        bs.endBatch();
                        fins(TrackFinModel.of(k), 4, 2.1875f, 7.5f);
                        lamp(bs.drawn, 3.5f);
                    }
                }
                // A track scene must have shown its span and removed it again by the end.
                assertTrue(s.isFinished() && (k == null || on > 0 && !TrackSpanBehaviour.at(s.getWorld(), p, k)
                        .hasSpan()), id);
            }
        });
    }

    /**
     * Asserts that every cached draw used model. The point (.5,1,.5) in each draw's pose, sorted
     * by x, must land at x, x+1, …, x+7 with y and z fixed, within 1e-3.
     */
    static void fins(Object model, float x, float y, float z) {
        var at = CachedBuffers.DRAWN.stream().peek(d -> assertSame(model, d.model()))
                .map(d -> d.pose().transformPosition(new Vector3f(.5f, 1, .5f))).sorted(Comparator.comparing(v -> v.x))
                .toList();
        assertEquals(8, at.size());
        for (int i = 0; i < 8; i++)
            assertTrue(at.get(i).equals(new Vector3f(x + i, y, z), 1e-3f), at.get(i) + "");
    }

    /**
     * Takes the first drawn builder with a texture as the lamp and checks 8 vertices with no
     * overlay. Their x values must be exactly x − 0.5 and x + 0.5, since round((vx − x) × 2) must
     * give just the set {-1, 1}.
     */
    static BufferBuilder lamp(List<BufferBuilder> drawn, float x) {
        var lamp = drawn.stream().filter(d -> d.type.texture() != null).findFirst().orElseThrow();
        assertEquals(8, lamp.vertices.size());
        assertTrue(lamp.vertices.stream().allMatch(v -> v.overlay == OverlayTexture.NO_OVERLAY));
        assertEquals(Set.of(-1, 1), lamp.vertices.stream().map(v -> Math.round((v.x - x) * 2))
                .collect(Collectors.toSet()));
        return lamp;
    }
}
