/*
 * Loads the mod in the test world and checks in one pass that its content is registered and its
 * listeners act. Covered are the trackside sensor block, item, creative tab, display source and
 * sounds, the config and its screen, the sound payload, the sensor renderer, the carved cart
 * model, ponder entries and the cart's upgrade property. It then lays a track and checks that
 * every track kind has span behaviour and settings on the anchor. Last, it walks a launch
 * applicator through preview, commit, render and a world reset.
 */
package dev.galbedex.coastersengineered;

import static net.minecraft.core.registries.BuiltInRegistries.BLOCK;
import static net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB;
import static net.minecraft.core.registries.BuiltInRegistries.ITEM;
import static net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT;
import static net.minecraft.core.registries.BuiltInRegistries.registry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.galbedex.coastersengineered.client.CartUpgradeModels;
import dev.galbedex.coastersengineered.client.TracksideSensorRenderer;
import dev.galbedex.coastersengineered.sensor.TracksideSensorBlock;
import dev.galbedex.coastersengineered.span.SpanSettings;
import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.createmod.catnip.outliner.Outliner;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * A resource location in the mod's namespace.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CoastersEngineered.MOD_ID, path);
    }

    /** Content, config, payloads, client parts, mixins; the listeners act. */
    @Test
    void modLoads() {
        var level = TestWorld.fresh();
        var sensor = BLOCK.get(id("trackside_sensor"));
        assertInstanceOf(TracksideSensorBlock.class, sensor);
        assertSame(sensor, ((BlockItem) ITEM.get(id("trackside_sensor"))).getBlock());
        // The sensor must be the first item shown in the mod's tab.
        assertTrue(CREATIVE_MODE_TAB.get(id("main")).getDisplayItems().get(0).is(sensor.asItem()));
        // Create's display source lookup must map the sensor block to exactly the cart_speed
        // source.
        assertEquals(List.of(registry(CreateRegistries.DISPLAY_SOURCE).get(id("cart_speed"))),
                DisplaySource.BY_BLOCK.get(sensor));
        List.of("launch_hum", "brake_hiss").forEach(s -> assertNotNull(SOUND_EVENT.get(id(s))));
        var mod = ModLoader.modContainer();
        assertEquals(20, CoastersEngineeredConfig.SENSOR_HOLD_TICKS.get());
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(TrackSoundPayload.TYPE));
        assertInstanceOf(ConfigurationScreen.class,
                mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        // The block entity renderer built for the sensor type must be TracksideSensorRenderer.
        assertInstanceOf(TracksideSensorRenderer.class, BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context()).get(CoastersEngineeredRegistry.TRACKSIDE_SENSOR_BE.get()));
        assertNotNull(CartUpgradeModels.carvedBottom());
        assertTrue(PonderIndex.getEntries().stream().anyMatch(e -> e.getNamespace().equals(CoastersEngineered.MOD_ID)));
        // Carts start without the upgrade.
        assertFalse(SimulatedCoastersBlocks.COASTER_CART_BLOCK.get().defaultBlockState()
                .getValue(CartUpgradeState.UPGRADED));
        var a = BlockPos.ZERO;
        // Track along z from the origin to (0,0,10); the anchor checked is the one at the origin.
        TestWorld.track(a, new BlockPos(0, 0, 10));
        var anchor = (CoasterAnchorpointBlockEntity) level.getBlockEntity(a);
        for (TrackKind kind : TrackKind.values()) {
            assertNotNull(TrackSpanBehaviour.of(anchor, kind));
            assertNotNull(SpanSettings.settingOf(anchor, kind));
        }
        // Aiming the launch applicator at the anchor shows an outline after one tick, before any
        // click.
        TestWorld.hold(Applicator.LAUNCH.stack());
        var mc = Minecraft.getInstance();
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(a), Direction.UP, a, false);
        var outlines = Outliner.getInstance().getOutlines();
        outlines.clear();
        ModLoader.tick();
        assertFalse(outlines.isEmpty());
        // A click on the anchor, then one on the track at z 5, commits exactly one run to the
        // level's index.
        mc.startUseItem();
        mc.hitResult = new BlockHitResult(new Vec3(0.5, 1, 5.5), Direction.UP, new BlockPos(0, 0, 5), false);
        mc.startUseItem();
        ModLoader.tick();
        assertEquals(1, TrackSpanAnchorIndex.runs(level).size());
        // Rendering a frame must draw something into the main buffer source, the span among it.
        mc.renderFrame(Vec3.ZERO);
        assertFalse(mc.renderBuffers().bufferSource().drawn.isEmpty());
        // Opening a fresh world must empty the run index of the earlier level.
        TestWorld.fresh();
        assertTrue(TrackSpanAnchorIndex.runs(level).isEmpty());
    }
}
