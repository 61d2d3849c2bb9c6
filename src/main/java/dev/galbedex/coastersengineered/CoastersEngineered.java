/*
 * Mod entry point; the constructor wires everything up once at load. On the mod bus it registers
 * network payload handlers, sound events, registry content, a common-setup task and the
 * SERVER-type config spec. On the game bus it adds the cart-upgrade click handler and per-level
 * cache cleanup. Client-only setup goes to a separate class, and only on the client distribution.
 * Two payload directions are registered: span edits go client to server, and track sounds go
 * server to client.
 */
package dev.galbedex.coastersengineered;

import com.mojang.logging.LogUtils;

import dev.galbedex.coastersengineered.client.TrackSoundClient;
import dev.galbedex.coastersengineered.span.SpanPayload;
import dev.galbedex.coastersengineered.span.TrackSpanAnchorIndex;
import dev.galbedex.coastersengineered.span.TrackSpanIndex;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(CoastersEngineered.MOD_ID)
public class CoastersEngineered {
    public static final String MOD_ID = "coastersengineered";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CoastersEngineered(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(CoastersEngineered::registerPayloads);
        CoastersEngineeredSounds.SOUND_EVENTS.register(modEventBus);
        CoastersEngineeredRegistry.register(modEventBus);
        // enqueueWork runs the display-source attachment on the main thread after the parallel
        // common-setup phase, not on a setup worker thread.
        modEventBus.addListener(
                (FMLCommonSetupEvent event) ->
                        event.enqueueWork(CoastersEngineeredRegistry::attachDisplaySource));
        modContainer.registerConfig(ModConfig.Type.SERVER, CoastersEngineeredConfig.SPEC);
        // HIGH, so that the upgrade interaction claims the click (setCanceled stops the rest)
        // before normal-priority handlers see it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, CartUpgradeInteraction::onRightClickBlock);
        // Span caches are per level and are dropped when their level unloads.
        NeoForge.EVENT_BUS.addListener(CoastersEngineered::onLevelUnload);
        // Dedicated servers skip this branch, so the client init class and the client classes it
        // names are never loaded there.
        if (FMLEnvironment.dist.isClient()) {
            CoastersEngineeredClientInit.init(modEventBus, modContainer);
        }
        LOGGER.info("Coasters: Engineered loaded");
    }

    private static void onLevelUnload(LevelEvent.Unload event) {
        // The unload event exposes a general level accessor and the span caches are keyed by
        // Level, so other accessor kinds are ignored. Both indexes are cleared together so that
        // neither keeps entries for a level the other has dropped.
        if (event.getLevel() instanceof Level level) {
            TrackSpanIndex.clear(level);
            TrackSpanAnchorIndex.clear(level);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(MOD_ID);
        // Registered for the server side only; SpanPayload.handleOnServer receives every span
        // payload a client sends.
        registrar.playToServer(SpanPayload.TYPE, SpanPayload.STREAM_CODEC, (payload, context) -> {
            SpanPayload.handleOnServer(payload, context);
        });
        // The reverse direction: the server sends track sound payloads, and TrackSoundClient
        // handles them on the client.
        registrar.playToClient(
                TrackSoundPayload.TYPE,
                TrackSoundPayload.STREAM_CODEC,
                (payload, context) -> TrackSoundClient.handle(payload, context));
    }
}
