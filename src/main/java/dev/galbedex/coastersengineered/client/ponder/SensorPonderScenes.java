/*
 * Builds two Ponder storyboards for the trackside sensor, both registered on the sensor's id and
 * ordered after the base track placement scene. Each scene repeats the same base plate setup and
 * shows the rail row through showTrack. showTrack also applies the displayed anchor layer for both
 * anchors at track height. Each scene then drops in a south-facing sensor beside the rail. The
 * first scene explains the beam, the Max Speed setting and the sampling. The second adds a nixie
 * tube and a display link north of the sensor to put its reading on a board.
 */
package dev.galbedex.coastersengineered.client.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.galbedex.coastersengineered.CoastersEngineeredRegistry;
import dev.galbedex.coastersengineered.sensor.TracksideSensorBlock;
import dev.silvergold.simulatedcoasters.ponder.CoasterPonderRestore;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class SensorPonderScenes {

    private static final ResourceLocation TRACK_SCHEMATIC = ResourceLocation.fromNamespaceAndPath(
            "simulatedcoasters", "coaster_track/ponder_chainlift");
    private static final BlockPos ANCHOR_LEFT = new BlockPos(3, 0, 7);
    private static final BlockPos ANCHOR_RIGHT = new BlockPos(11, 0, 7);
    /**
     * Rail row height; the anchors themselves are stored one row lower, at y=0.
     */
    private static final int TRACK_Y = 1;

    /**
     * One block north of the rail middle (7,1,7) and one block up. Facing south, it looks toward
     * the track.
     */
    private static final BlockPos SENSOR = new BlockPos(7, 2, 6);
    /**
     * Directly north of the sensor, on the side away from the track, which the scene text calls
     * the back of the sensor.
     */
    private static final BlockPos LINK = new BlockPos(7, 2, 5);
    /**
     * Two blocks further north of the link, leaving a gap between the display target and the link.
     */
    private static final BlockPos TARGET = new BlockPos(7, 2, 3);

    private SensorPonderScenes() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        ResourceLocation sensor = ResourceLocation.fromNamespaceAndPath("coastersengineered", "trackside_sensor");
        // Both storyboards use the same component and schematic, and differ only in the scene
        // method.
        helper.addStoryBoard(sensor, TRACK_SCHEMATIC, SensorPonderScenes::tracksideSensor)
                .orderAfter("simulatedcoasters", "ponder_track_placement");
        helper.addStoryBoard(sensor, TRACK_SCHEMATIC, SensorPonderScenes::displayLink)
                .orderAfter("simulatedcoasters", "ponder_track_placement");
    }

    /**
     * Gives the registered sensor's default state with FACING overridden, so callers choose only
     * the direction.
     */
    private static BlockState sensor(Direction facing) {
        return CoastersEngineeredRegistry.TRACKSIDE_SENSOR.get().defaultBlockState()
                .setValue(TracksideSensorBlock.FACING, facing);
    }

    /**
     * Looks up blocks from other mods by id at build time. If the id is not registered, the block
     * registry's default entry is used instead.
     */
    private static BlockState byId(String namespace, String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(namespace, path))
                .defaultBlockState();
    }

    private static void showTrack(CreateSceneBuilder scene, SceneBuildingUtil util) {
        scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
        // Applies the base mod's anchor display to both anchors on the rail row, so the track ends
        // render as in the base scenes.
        CoasterPonderRestore.applyDisplayedAnchorLayer(scene, TRACK_Y, 1, ANCHOR_LEFT, ANCHOR_RIGHT);
    }

    public static void tracksideSensor(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("trackside_sensor", "Trackside Sensor");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7f);
        scene.setSceneOffsetY(-1f);
        scene.showBasePlate();
        scene.idle(10);

        showTrack(scene, util);
        scene.idle(20);

        // The sensor is placed first and then revealed, so it drops in beside the already visible
        // rail.
        scene.world().setBlock(SENSOR, sensor(Direction.SOUTH), false);
        scene.world().showSection(util.select().position(SENSOR), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(110).attachKeyFrame()
                .pointAt(util.vector().centerOf(SENSOR))
                .placeNearTarget()
                .text("The Trackside Sensor watches a beam across the track and reports the speed of carts crossing it");
        scene.idle(120);
        scene.overlay().showText(110).attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .pointAt(util.vector().topOf(SENSOR))
                .placeNearTarget()
                .text("Stand it alongside the rail at cart height - its beam reaches one block past the sensor");
        scene.idle(120);
        scene.overlay().showCenteredScrollInput(SENSOR, Direction.WEST, 70);
        scene.overlay().showText(110).attachKeyFrame()
                .pointAt(util.vector().blockSurface(SENSOR, Direction.WEST))
                .placeNearTarget()
                .text("Max Speed sets which speed reads as a full redstone signal; goggles show the last reading in m/s");
        scene.idle(120);
        scene.overlay().showText(110).colored(PonderPalette.GREEN).independent(35)
                .text("It samples with the physics, not the block tick, so it catches carts at any speed - and holds the reading briefly so redstone can use it");
        scene.idle(120);

        scene.markAsFinished();
    }

    public static void displayLink(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("trackside_sensor_display", "Showing Cart Speed on a Display");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7f);
        scene.setSceneOffsetY(-1f);
        scene.showBasePlate();
        scene.idle(10);

        showTrack(scene, util);
        scene.idle(20);

        scene.world().setBlock(SENSOR, sensor(Direction.SOUTH), false);
        scene.world().showSection(util.select().position(SENSOR), Direction.DOWN);
        scene.idle(15);
        // The nixie tube goes in before the link, matching the text that tells the player to click
        // the target first.
        scene.world().setBlock(TARGET, byId("create", "nixie_tube"), false);
        scene.world().showSection(util.select().position(TARGET), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(110).attachKeyFrame()
                .pointAt(util.vector().centerOf(TARGET))
                .placeNearTarget()
                .text("Right-click the Display Board FIRST with a Display Link - that first click is what picks the target");
        scene.idle(120);
        // The link appears only after the first text, between the sensor and the target, to show
        // the second step of the order.
        scene.world().setBlock(LINK, byId("create", "display_link"), false);
        scene.world().showSection(util.select().position(LINK), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(110).attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .pointAt(util.vector().centerOf(LINK))
                .placeNearTarget()
                .text("Then place the link on the back of the sensor - whatever it is placed against becomes the source");
        scene.idle(120);
        scene.overlay().showText(110).colored(PonderPalette.GREEN).independent(35)
                .text("Right-click the link and pick Cart Speed to put live speeds on the board");
        scene.idle(120);

        scene.markAsFinished();
    }
}
