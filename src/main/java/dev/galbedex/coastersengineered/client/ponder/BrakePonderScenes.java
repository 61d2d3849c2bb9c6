/*
 * Registers and scripts a Ponder storyboard that teaches brake fins on a coaster track span.
 * register attaches brakeTrack to both track component ids, and brakeTrack plays the scene: it
 * reveals a row of track, shows both anchors being clicked with the brake applicator, adds the
 * span and its fins, explains target speed and redstone release with timed text, then shows wrench
 * removal and clears everything. The anchor constants are shared by the script and by setStyled.
 * setStyled works through queued scene instructions, so span changes happen at their place in the
 * timeline between the idle pauses.
 */
package dev.galbedex.coastersengineered.client.ponder;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.galbedex.coastersengineered.Applicator;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.SpanSegment;
import dev.galbedex.coastersengineered.span.TrackSpan;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;

import java.util.List;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Ponder for the brake fin: place a span, set the target speed, release it with redstone, and remove it. */
public final class BrakePonderScenes {

    /**
     * register loops over both ids, so the same scene is listed under the track and under the
     * anchorpoint.
     */
    private static final List<ResourceLocation> TRACK_COMPONENTS = List.of(
        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track"),
        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_anchorpoint"));

    // Reuses the chain-lift schematic.
    private static final ResourceLocation TRACK_SCHEMATIC =
        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track/ponder_chainlift");

    // In-scene span: start anchorpoint -> end anchorpoint, on the base plate.
    private static final BlockPos ANCHOR_LEFT = new BlockPos(3, 0, 7);
    private static final BlockPos ANCHOR_RIGHT = new BlockPos(11, 0, 7);
    /**
     * Sits beside the left anchor at (3, 1, 7), differing only in z, so the redstone block is
     * placed at the starting anchorpoint as the text describes.
     */
    private static final BlockPos POWER_SOURCE = new BlockPos(3, 1, 6);

    /**
     * Holds only static members, so no instances are made.
     */
    private BrakePonderScenes() { }

    /**
     * Each orderAfter call places this scene after the named scene in the component's list; the
     * last call passes a bare scene id.
     */
    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (ResourceLocation component : TRACK_COMPONENTS) {
            helper.addStoryBoard(component, TRACK_SCHEMATIC, BrakePonderScenes::brakeTrack)
                .orderAfter("simulatedcoasters", "ponder_track_placement")
                .orderAfter("simulatedcoasters", "ponder_chainlift")
                .orderAfter("simulatedcoasters", "ponder_cart")
                .orderAfter("launch_track");
        }
    }

    /**
     * Each idle is counted in ticks and sized to outlast the text or control shown before it, so
     * overlays do not overlap.
     */
    public static void brakeTrack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("brake_track", "Magnetic Brake Fins");
        // A 15-wide plate from (0, 0) contains the span columns x 3 to 11.
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7f);
        scene.setSceneOffsetY(-1);
        scene.showBasePlate();
        scene.idle(10);

        // Reveals only the track row between the two anchor columns at y 1.
        scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
        scene.idle(20);

        // The constants sit at y 0, so atY(1) lifts them onto the revealed row, giving (3, 1, 7)
        // and (11, 1, 7).
        BlockPos left = ANCHOR_LEFT.atY(1);
        BlockPos right = ANCHOR_RIGHT.atY(1);
        Vec3 leftAnchorTop = util.vector().topOf(left);
        Vec3 rightAnchorTop = util.vector().topOf(right);
        // x 7 is the midpoint of 3 and 11, so text and the wrench control point at the middle of
        // the span.
        Vec3 trackMiddle = util.vector().topOf(7, 1, 7);

        scene.overlay().showText(100)
            .attachKeyFrame()
            .independent(35)
            .text("With an Iron Sheet, select the start and end of a track span to add magnetic brake fins");
        scene.idle(20);

        // Select the start anchor, then the end anchor.
        scene.overlay().showControls(leftAnchorTop, Pointing.DOWN, 55)
            .withItem(Applicator.BRAKE.stack())
            .rightClick();
        scene.idle(30);
        scene.overlay().showControls(rightAnchorTop, Pointing.DOWN, 25)
            .withItem(Applicator.BRAKE.stack())
            .rightClick();
        scene.idle(25);

        // Queues the span change on the scene's brake behaviour right before the fins appear, so
        // both show together after the second click.
        setStyled(scene, true);
        // The returned link is kept so the same fins element can be hidden at the end.
        ElementLink<TrackFinExtrasElement> fins = TrackFinPonderExtras
            .show(scene, TrackFinExtrasElement.span(TrackKind.BRAKE, left, right), Direction.DOWN);
        scene.idle(35);

        // The scroll input on the starting anchor sets the target speed.
        scene.overlay().showCenteredScrollInput(left, Direction.NORTH, 70);
        scene.overlay().showText(100)
            .attachKeyFrame()
            .text("Upgraded carts are slowed toward the Brake Target Speed set on the run's starting anchorpoint - from either direction")
            .placeNearTarget()
            .pointAt(leftAnchorTop);
        scene.idle(110);

        scene.overlay().showText(100)
            .attachKeyFrame()
            .colored(PonderPalette.BLUE)
            .text("At the default of 0 the run pulls carts down as far as it can before they leave it")
            .placeNearTarget()
            .pointAt(trackMiddle);
        scene.idle(110);

        scene.overlay().showText(100)
            .colored(PonderPalette.RED)
            .independent(35)
            .text("Deceleration is capped, so a fast train needs enough brake run to reach the target - a short run only trims speed off");
        scene.idle(110);

        scene.overlay().showText(100)
            .attachKeyFrame()
            .colored(PonderPalette.RED)
            .independent(35)
            .text("Only upgraded carts are gripped - right-click a cart with a Precision Mechanism first");
        scene.idle(110);

        // Brakes are fail-safe: they brake when unpowered, and redstone releases them.
        scene.world().setBlock(POWER_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        // The block is set first and its section revealed afterwards, so it appears already in
        // place as the release text starts.
        scene.world().showSection(util.select().position(POWER_SOURCE), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(110)
            .attachKeyFrame()
            .colored(PonderPalette.GREEN)
            .text("Brakes are fail-safe, like a powered rail: they brake when unpowered. Redstone at the starting anchorpoint RELEASES the run")
            .placeNearTarget()
            .pointAt(util.vector().topOf(POWER_SOURCE));
        scene.idle(120);

        scene.overlay().showText(100)
            .attachKeyFrame()
            .colored(PonderPalette.BLUE)
            .independent(35)
            .text("A brake run, a Trackside Sensor and a redstone pulse back give you a controlled slow-down with no extra blocks");
        scene.idle(110);

        scene.overlay().showText(90)
            .attachKeyFrame()
            .text("Sneak-right-click anywhere along the braked span with a Wrench to remove it")
            .placeNearTarget()
            .pointAt(trackMiddle);
        scene.idle(20);
        scene.overlay().showControls(trackMiddle, Pointing.DOWN, 70)
            .withItem(AllItems.WRENCH.asStack())
            .whileSneaking()
            .rightClick();
        scene.idle(70);

        // Undoes the earlier pair in reverse order: fins hide first, then the span is cleared.
        TrackFinPonderExtras.hide(scene, fins, Direction.UP);
        setStyled(scene, false);
        scene.idle(50);

        scene.markAsFinished();
    }

    /**
     * The positions are computed when the scene is built, and addInstruction defers the change
     * until playback reaches this point.
     */
    private static void setStyled(CreateSceneBuilder scene, boolean styled) {
        BlockPos left = ANCHOR_LEFT.atY(1);
        BlockPos right = ANCHOR_RIGHT.atY(1);
        scene.addInstruction(ponderScene -> {
            applyStyled(ponderScene.getWorld(), left, right, styled);
            redraw(ponderScene);
        });
    }

    private static void applyStyled(PonderLevel level, BlockPos anchor, BlockPos peer, boolean styled) {
        // Yields null when no brake behaviour is present at the anchor; the scene then leaves the
        // span untouched rather than failing.
        TrackSpanBehaviour run = TrackSpanBehaviour.at(level, anchor, TrackKind.BRAKE);
        if (run != null) {
            // Styled sets a single SpanSegment from anchor to peer with bounds 0.0 and 1.0, and
            // unstyled sets TrackSpan.EMPTY, which undoes it.
            run.setSpan(styled
                ? new TrackSpan(List.of(new SpanSegment(anchor, peer, 0.0, 1.0)))
                : TrackSpan.EMPTY);
        }
    }

    private static void redraw(PonderScene ponderScene) {
        // Queues a redraw on every world section so the changed span is rendered without waiting
        // for another change to the section.
        ponderScene.forEach(WorldSectionElement.class, WorldSectionElement::queueRedraw);
    }
}
