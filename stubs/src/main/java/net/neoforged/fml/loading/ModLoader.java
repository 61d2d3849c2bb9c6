// Stand-in for FML and the integrated server: loads the mod in the host's order, keeps the world and runs the game loop.
package net.neoforged.fml.loading;

import com.simibubi.create.AllItems;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.client.track.BezierHandleEditMode;
import dev.silvergold.simulatedcoasters.ponder.SimulatedCoastersPonderPlugin;
import dev.simulated_team.simulated.SimulatedItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.spongepowered.asm.mixin.MixinEnvironment;

public final class ModLoader {
    private static final String MOD_CLASS = "dev.galbedex.coastersengineered.CoastersEngineered";
    /** Filled in this order: blocks before the items and types that use them. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.BLOCK,
            Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB,
            CreateRegistries.DISPLAY_SOURCE);
    private static final Map<ModelResourceLocation, BakedModel> BAKED = new HashMap<>();

    private static ModContainer container;
    private static ServerLevel serverLevel;
    private static ClientLevel clientLevel;
    private static ServerPlayer serverPlayer;
    private static LocalPlayer localPlayer;

    private ModLoader() {}

    /** Loads the host and the mod once per JVM (later calls do nothing), then makes the first world. */
    public static synchronized void load() {
        if (container != null) {
            return;
        }
        // Mixins come from a java agent started with the JVM; in NeoForge the game's launcher
        // applies them as classes load.
        if (MixinAgent.transformer == null) {
            throw new IllegalStateException("Run with -javaagent: the loader's agent applies the mixins");
        }
        AllItems.register();
        SimulatedItems.register();
        SimulatedCoastersBlocks.register();

        IEventBus modBus = BusBuilder.builder().build();
        try {
            Class<?> modClass = Class.forName(MOD_CLASS);
            container = new ModContainer(modClass.getAnnotation(Mod.class).value());
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + MOD_CLASS, e);
        }
        // Only the six listed registries get a RegisterEvent, posted on this thread in list order;
        // NeoForge posts one for every registry.
        REGISTRIES.forEach(key -> modBus.post(new RegisterEvent(BuiltInRegistries.REGISTRIES.get(key))));
        modBus.post(new RegisterPayloadHandlersEvent());
        postAndRunWork(modBus, new FMLCommonSetupEvent());
        // SERVER configs take their defaults here, not values read from a world's server config
        // file as in NeoForge.
        loadServerConfigs();

        // The client; Simulated Coasters' client setup runs first (the mod is ordered after it).
        BezierHandleEditMode.registerClient();
        PonderIndex.addPlugin(new SimulatedCoastersPonderPlugin());
        postAndRunWork(modBus, new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        Set<ModelResourceLocation> additional = new HashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(additional));
        BAKED.putAll(ModelBakery.bakeStandalone(additional));
        modBus.post(new ModelEvent.ModifyBakingResult(BAKED));

        // Every mixin target is loaded now, so that a mixin that does not apply fails the load.
        MixinAgent.transformer.audit(MixinEnvironment.getCurrentEnvironment());
        if (!MixinAgent.FAILED.isEmpty()) {
            throw new IllegalStateException("Mixins failed to apply to " + MixinAgent.FAILED);
        }
        newWorld();
    }

    /**
     * The event is posted on one thread and its queued work runs straight after; FML dispatches
     * these setup events to mods in parallel.
     */
    private static void postAndRunWork(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static void loadServerConfigs() {
        container.getConfigs().stream().filter(c -> c.type() == ModConfig.Type.SERVER).forEach(c -> c.spec().load());
    }

    /** A fresh world: old levels unloaded, SERVER config back to defaults, new level pair and players, sounds stopped. */
    public static void newWorld() {
        load();
        if (serverLevel != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(clientLevel));
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(serverLevel));
            loadServerConfigs();
        }
        serverLevel = new ServerLevel();
        clientLevel = new ClientLevel();
        serverLevel.client = clientLevel;
        serverPlayer = new ServerPlayer(serverLevel);
        serverLevel.players().add(serverPlayer);
        localPlayer = new LocalPlayer(clientLevel, serverPlayer.getInventory());
        Minecraft mc = Minecraft.getInstance();
        mc.level = clientLevel;
        mc.player = localPlayer;
        mc.hitResult = null;
        mc.screen = null;
        List.copyOf(mc.getSoundManager().getPlaying()).forEach(mc.getSoundManager()::stop);
    }

    public static void tick() {
        syncPlayers();
        serverLevel.tickBlockEntities();
        SubLevelPhysicsSystem.get(serverLevel).tick(serverLevel);
        clientLevel.tickBlockEntities();
        Minecraft.getInstance().tick();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** What the client's movement packets carry: the server player takes the local player's position and sneaking. */
    public static void syncPlayers() {
        serverPlayer.setPos(localPlayer.position());
        serverPlayer.setShiftKeyDown(localPlayer.isShiftKeyDown());
    }

    public static void setCreative(boolean creative) {
        serverPlayer.getAbilities().instabuild = creative;
        localPlayer.getAbilities().instabuild = creative;
    }

    /** A right-click on a block: RightClickBlock on the client, then on the server; unclaimed, the held item is used on the aimed face. */
    public static boolean useItemOn(InteractionHand hand, BlockPos pos) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(localPlayer, hand, pos));
        syncPlayers();
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(serverPlayer, hand, pos)).isCanceled())
            return true;
        // Unlike Minecraft's server, the clicked block's own use is not tried before the item, and
        // the item is used only when the client's current hit result is at this position.
        if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit && hit.getBlockPos().equals(pos))
            serverPlayer.getItemInHand(hand).useOn(new UseOnContext(serverPlayer, hand, hit));
        return false;
    }

    public static ModContainer modContainer() { return container; }
    public static ServerLevel serverLevel() { return serverLevel; }
    public static ClientLevel clientLevel() { return clientLevel; }
    public static ServerPlayer serverPlayer() { return serverPlayer; }
    public static LocalPlayer localPlayer() { return localPlayer; }

    public static void main(String[] args) {
        load();
        tick(20);
        String modId = container.getModId();
        System.out.println("Loaded " + modId + "; game time " + serverLevel.getGameTime() + " after 20 ticks");
        Consumer<String> out = line -> System.out.println("  " + line);
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) {
            BuiltInRegistries.REGISTRIES.get(key).keySet().stream().filter(id -> id.getNamespace().equals(modId))
                    .forEach(id -> out.accept(key.location().getPath() + ": " + id));
        }
        PayloadRegistrar.TO_SERVER.keySet().forEach(type -> out.accept("payload to server: " + type.id()));
        PayloadRegistrar.TO_CLIENT.keySet().forEach(type -> out.accept("payload to client: " + type.id()));
        container.getConfigs().forEach(config -> config.spec().getValues().forEach(value -> out.accept(
                config.type() + " config " + String.join(".", value.getPath()) + " = " + value.get())));
        MixinAgent.TRANSFORMED.forEach(target -> out.accept("mixins applied to " + target));
        BlockEntityRenderers.PROVIDERS.keySet().forEach(type -> out.accept(
                "block entity renderer: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        BAKED.keySet().forEach(model -> out.accept("baked model: " + model));
        PonderIndex.getEntries().stream().map(entry -> entry.getComponent()).distinct().forEach(component ->
                PonderIndex.compile(component).forEach(scene -> out.accept("ponder scene on " + component + ": " + scene.getId())));
    }
}
