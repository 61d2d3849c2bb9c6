/*
 * Declares the mod's deferred registers for blocks, items, block entity types, creative tabs and
 * Create display sources, and fills them with one sensor block plus its block item, block entity
 * type, cart speed display source and tab. Entries are only descriptions until register hooks
 * every register into the mod event bus, and the holders' get() calls work only after those
 * registry events have run. attachDisplaySource reads two holders, so it must be called after
 * registration; it then links the sensor block to its display source in Create's per-block lookup.
 */
package dev.galbedex.coastersengineered;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;

import dev.galbedex.coastersengineered.sensor.CartSpeedDisplaySource;
import dev.galbedex.coastersengineered.sensor.TracksideSensorBlock;
import dev.galbedex.coastersengineered.sensor.TracksideSensorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers Coasters Engineered blocks, items, block entities, display sources and the creative tab.
 */
public final class CoastersEngineeredRegistry {

    /**
     * All five registers share one namespace, so entries get ids such as
     * coastersengineered:trackside_sensor or coastersengineered:main.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("coastersengineered");

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("coastersengineered");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "coastersengineered");

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "coastersengineered");

    public static final DeferredRegister<DisplaySource> DISPLAY_SOURCES =
            DeferredRegister.create(CreateRegistries.DISPLAY_SOURCE, "coastersengineered");

    /** The coaster sensor. */
    public static final DeferredBlock<TracksideSensorBlock> TRACKSIDE_SENSOR = BLOCKS.registerBlock(
            "trackside_sensor",
            TracksideSensorBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_YELLOW)
                    .strength(2.0F)
                    .sound(SoundType.COPPER)
                    .noOcclusion());

    static {
        // Static initialisers run in textual order, so TRACKSIDE_SENSOR is already assigned here,
        // and the block item takes the block's id.
        ITEMS.registerSimpleBlockItem(TRACKSIDE_SENSOR);
    }

    /** The sensor's block entity type; each new block entity looks the registered type up lazily. */
    public static final Supplier<BlockEntityType<TracksideSensorBlockEntity>> TRACKSIDE_SENSOR_BE =
            BLOCK_ENTITIES.register("trackside_sensor", () -> BlockEntityType.Builder
                    .of((pos, state) -> new TracksideSensorBlockEntity(sensorType(), pos, state),
                            TRACKSIDE_SENSOR.get())
                    .build(null));

    /**
     * The factory lambda may not name TRACKSIDE_SENSOR_BE inside that field's own initializer, so
     * it goes through this method; the call only runs when a block entity is created, by which
     * time the type is registered.
     */
    private static BlockEntityType<TracksideSensorBlockEntity> sensorType() {
        return TRACKSIDE_SENSOR_BE.get();
    }

    /** Display source that can be attached to a display link to show the sensor cart's speed. */
    public static final Supplier<CartSpeedDisplaySource> CART_SPEED_SOURCE =
            DISPLAY_SOURCES.register("cart_speed", CartSpeedDisplaySource::new);

    /**
     * The icon and display items read the sensor block through suppliers, so the block holder is
     * only resolved when the tab is built or shown.
     */
    public static final Supplier<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.coastersengineered"))
                    .icon(() -> new ItemStack(TRACKSIDE_SENSOR.get()))
                    .displayItems((params, output) -> output.accept(TRACKSIDE_SENSOR.get()))
                    .build());

    private CoastersEngineeredRegistry() {
    }

    /** Hooks all registers into the mod event bus. */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        TABS.register(modEventBus);
        DISPLAY_SOURCES.register(modEventBus);
    }

    /**
     * Attaches the cart speed DisplaySource to the sensor block and invalidates
     * the DisplaySource.BY_BLOCK lookup so the new entry is picked up.
     */
    public static void attachDisplaySource() {
        // Both get() calls need the block and display source registries to be filled already.
        DisplaySource.BY_BLOCK.add(TRACKSIDE_SENSOR.get(), CART_SPEED_SOURCE.get());
        DisplaySource.BY_BLOCK.invalidate();
    }
}
