/*
 * Client-side registrations, called from the mod constructor only when running on the client. On
 * the mod bus it adds the in-game config screen, the extra model registrations for launch, brake
 * and cart-upgrade pieces, and the ponder plugin. It also adds the block-entity renderer for the
 * trackside sensor. On the game bus it adds listeners for span placement input, per-tick span
 * placement updates, world-stage rendering of status lamps and track fins, and level unload.
 */
package dev.galbedex.coastersengineered;

import dev.galbedex.coastersengineered.client.BrakeTrackModels;
import dev.galbedex.coastersengineered.client.CartUpgradeModels;
import dev.galbedex.coastersengineered.client.LaunchTrackModels;
import dev.galbedex.coastersengineered.client.SpanPlacementClient;
import dev.galbedex.coastersengineered.client.StatusLampRenderer;
import dev.galbedex.coastersengineered.client.TrackFinRenderer;
import dev.galbedex.coastersengineered.client.TracksideSensorRenderer;
import dev.galbedex.coastersengineered.client.ponder.CoastersEngineeredPonderPlugin;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only wiring, kept out of {@link CoastersEngineered} in its own class so that client-only
 * classes are only referenced when the distribution is client.
 */
final class CoastersEngineeredClientInit {
    /**
     * Private constructor: the class only holds the static init method.
     */
    private CoastersEngineeredClientInit() {}

    static void init(IEventBus modEventBus, ModContainer modContainer) {
        // The in-game config screen (Mods list -> Config).
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class, (container, parent) -> new ConfigurationScreen(container, parent));
        // These listeners register extra models with the model system so they get baked even
        // though no block state points at them.
        modEventBus.addListener(LaunchTrackModels::registerAdditional);
        modEventBus.addListener(BrakeTrackModels::registerAdditional);
        modEventBus.addListener(CartUpgradeModels::registerAdditional);
        modEventBus.addListener(CartUpgradeModels::cacheModels);
        // Ponder plugin registration is deferred to enqueueWork.
        modEventBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
            PonderIndex.addPlugin(new CoastersEngineeredPonderPlugin());
        }));
        modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            // The registry holder is resolved here, inside the renderer event, which fires after
            // registration; reading it earlier would find nothing bound.
            event.registerBlockEntityRenderer(
                    CoastersEngineeredRegistry.TRACKSIDE_SENSOR_BE.get(), TracksideSensorRenderer::new);
        });
        // HIGH priority lets span placement see the use-item key before normal-priority listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, SpanPlacementClient::onUseItemKey);
        NeoForge.EVENT_BUS.addListener(StatusLampRenderer::onRenderLevelStage);
        NeoForge.EVENT_BUS.addListener(TrackFinRenderer::onRenderLevelStage);
        // Runs once per client tick, in the post phase, with the client singleton passed in.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> SpanPlacementClient.clientTick(Minecraft.getInstance()));
        // The client placement state has its own unload listener, separate from the per-level
        // cache clearing in the mod constructor.
        NeoForge.EVENT_BUS.addListener(SpanPlacementClient::onLevelUnload);
    }
}
