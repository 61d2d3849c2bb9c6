/*
 * Builds two Ponder storyboards, one for magnetic launch track and one for upgrading a coaster
 * cart. register attaches them to the coaster track, anchorpoint and cart entries, ordered after
 * the base coaster scenes. The track scene starts from openOnTrack, which shows the base plate and
 * the rail row from x=3 to x=11 at y=1. It then walks through marking a launch span, the speed
 * slider, redstone power and removal. setStyled draws or clears the span: it queues an instruction
 * that writes the launch behaviour at the left anchor while the scene plays, then redraws every
 * world section. The cart scene sets up its own view with the same plate, scale and offset, and
 * adds a rotated cart.
 */
package dev.galbedex.coastersengineered.client.ponder;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.galbedex.coastersengineered.Applicator;
import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.SpanSegment;
import dev.galbedex.coastersengineered.span.TrackSpan;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.ponder.CoasterCartPonderExtras;
import dev.silvergold.simulatedcoasters.ponder.elements.CoasterCartExtrasElement;

import java.util.List;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class LaunchPonderScenes {

    /**
     * Both the track and the anchorpoint get the same launch storyboard, so the scene can be
     * opened from either entry.
     */
    private static final List<ResourceLocation> TRACK_COMPONENTS = List.of(
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track"),
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_anchorpoint"));
    private static final ResourceLocation CART_COMPONENT =
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_cart");

    /**
     * Reuses the base chain lift schematic; the anchor, cart and power positions below are laid
     * out against it.
     */
    private static final ResourceLocation TRACK_SCHEMATIC = ResourceLocation.fromNamespaceAndPath(
            "simulatedcoasters", "coaster_track/ponder_chainlift");
    private static final ResourceLocation CART_SCHEMATIC =
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track/ponder_cart");

    /**
     * The anchors are stored at y=0, and each use lifts them with atY(1) onto the rail row that
     * openOnTrack shows, for example (3,0,7) becomes (3,1,7).
     */
    private static final BlockPos ANCHOR_LEFT = new BlockPos(3, 0, 7);
    private static final BlockPos ANCHOR_RIGHT = new BlockPos(11, 0, 7);

    /**
     * One block north of the left anchor's rail position (3,1,7), so the redstone block sits
     * beside the starting anchorpoint.
     */
    private static final BlockPos POWER_SOURCE = new BlockPos(3, 1, 6);
    /**
     * Above the middle of the rail row (7,1,7); it is used only by the cart scene.
     */
    private static final BlockPos CART = new BlockPos(7, 2, 7);

    private LaunchPonderScenes() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (var component : TRACK_COMPONENTS) {
            orderLate(helper.addStoryBoard(component, TRACK_SCHEMATIC, LaunchPonderScenes::lsmTrack));
        }
        orderLate(helper.addStoryBoard(CART_COMPONENT, CART_SCHEMATIC, LaunchPonderScenes::lsmCart));
    }

    /**
     * Mutates the entry and returns it, so register can wrap each addStoryBoard call. The three
     * orderAfter calls place these scenes after the base track placement, chain lift and cart
     * scenes.
     */
    private static StoryBoardEntry orderLate(StoryBoardEntry entry) {
        entry.orderAfter("simulatedcoasters", "ponder_track_placement");
        entry.orderAfter("simulatedcoasters", "ponder_chainlift");
        entry.orderAfter("simulatedcoasters", "ponder_cart");
        return entry;
    }

    public static void lsmTrack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = openOnTrack(builder, util, "launch_track", "Magnetic Launch Track");

        BlockPos left = ANCHOR_LEFT.atY(1);
        BlockPos right = ANCHOR_RIGHT.atY(1);
        Vec3 leftAnchorTop = util.vector().topOf(left);
        Vec3 rightAnchorTop = util.vector().topOf(right);
        // Centre of the run: x=7 lies halfway between the anchors at x=3 and x=11, which is where
        // the wrench and hint texts point.
        Vec3 trackMiddle = util.vector().topOf(7, 1, 7);

        scene.overlay().showText(100).attachKeyFrame()
                .independent(35)
                .text("With a Redstone Magnet, select the start and end of a track span to add magnetic launch track");
        scene.idle(20);
        scene.overlay().showControls(leftAnchorTop, Pointing.DOWN, 55)
                .withItem(Applicator.LAUNCH.stack())
                .rightClick();
        scene.idle(30);
        scene.overlay().showControls(rightAnchorTop, Pointing.DOWN, 25)
                .withItem(Applicator.LAUNCH.stack())
                .rightClick();

        scene.idle(25);
        // The span must be written before the fins are shown, so the rendered track and the fin
        // overlay appear together.
        setStyled(scene, true);
        // The returned element is kept so the same fins can be hidden at the end of the scene.
        var fins = TrackFinPonderExtras.show(scene,
                TrackFinExtrasElement.span(TrackKind.LAUNCH, left, right), Direction.DOWN);

        scene.idle(35);
        scene.overlay().showCenteredScrollInput(left, Direction.NORTH, 70);
        scene.overlay().showText(100).attachKeyFrame()
                .text("The starting anchorpoint carries the Launch Target Speed slider: speed and direction, like a Creative Motor")
                .placeNearTarget()
                .pointAt(leftAnchorTop);

        scene.idle(110);
        scene.overlay().showText(90).colored(PonderPalette.BLUE).independent(35)
                .text("The arrows pick the direction: away from that anchorpoint, back toward it, or whichever way the cart is already rolling");

        scene.idle(100);
        // The block is placed first and then revealed with showSection, so it drops in from above
        // instead of appearing outright.
        scene.world().setBlock(POWER_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        scene.world().showSection(util.select().position(POWER_SOURCE), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(100).attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .text("Redstone at the starting anchorpoint energizes the run: it pushes carts to the set speed with real force")
                .placeNearTarget()
                .pointAt(util.vector().topOf(POWER_SOURCE));

        scene.idle(110);
        scene.overlay().showText(100).attachKeyFrame()
                .colored(PonderPalette.RED)
                .text("Heavier carts accelerate slower, and only upgraded carts are launched - upgrade one with a Precision Mechanism")
                .placeNearTarget()
                .pointAt(trackMiddle);

        scene.idle(110);
        scene.overlay().showText(100).colored(PonderPalette.RED).independent(35)
                .text("Acceleration is capped too, so a high Launch Target Speed needs a long enough run to build up to");

        scene.idle(110);
        scene.overlay().showText(90).attachKeyFrame()
                .text("Sneak-right-click anywhere along the launch span with a Wrench to remove it")
                .placeNearTarget()
                .pointAt(trackMiddle);
        scene.idle(20);
        scene.overlay().showControls(trackMiddle, Pointing.DOWN, 70)
                .withItem(AllItems.WRENCH.asStack())
                .whileSneaking()
                .rightClick();

        scene.idle(70);
        // Hides the fins and clears the span in reverse order, so the track is back to plain rail
        // before the scene ends.
        TrackFinPonderExtras.hide(scene, fins, Direction.UP);
        setStyled(scene, false);
        scene.idle(50);

        scene.markAsFinished();
    }

    public static void lsmCart(SceneBuilder builder, SceneBuildingUtil util) {
        // Does not use openOnTrack because it needs the cart section added between the rail row
        // and the texts.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("cart_upgrade", "Upgrading a Coaster Cart");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7f);
        scene.setSceneOffsetY(-1f);
        scene.showBasePlate();
        scene.idle(10);

        // This is the same rail row that openOnTrack shows for the track scene.
        scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
        scene.idle(20);

        var cart = scene.world().showIndependentSection(util.select().position(CART), Direction.DOWN);
        // The pivot must be set before rotating; otherwise the 90-degree turn about Y would not
        // happen around the cart's own centre.
        scene.world().configureCenterOfRotation(cart, util.vector().centerOf(CART));
        // Duration 0 turns the cart at once. The 90 here matches the 90 passed to carts, so the
        // cart extras line up with the turned block section.
        scene.world().rotateSection(cart, 0, 90, 0, 0);
        CoasterCartPonderExtras.show(scene, CoasterCartExtrasElement.carts(90, CART), Direction.DOWN);
        scene.idle(20);

        Vec3 cartHint = util.vector().topOf(CART);
        scene.overlay().showText(100).attachKeyFrame()
                .independent(35)
                .text("Magnetic track only grips carts that have been upgraded");
        scene.idle(20);
        scene.overlay().showControls(cartHint, Pointing.DOWN, 55)
                .withItem(Applicator.CART_UPGRADE.stack())
                .rightClick();
        scene.idle(40);
        scene.overlay().showText(100).attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .pointAt(cartHint)
                .placeNearTarget()
                .text("Right-click a cart with a Precision Mechanism to upgrade its chassis");

        scene.idle(110);
        scene.overlay().showText(100).attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .independent(35)
                .text("One upgrade covers everything: upgraded carts work with both launch track and brake fins");

        scene.idle(110);
        scene.overlay().showText(90).independent(35)
                .text("Sneak-right-click with another Precision Mechanism to strip the upgrade and get it back");
        scene.idle(20);
        scene.overlay().showControls(cartHint, Pointing.DOWN, 45)
                .withItem(Applicator.CART_UPGRADE.stack())
                .rightClick()
                .whileSneaking();

        scene.idle(60);
        scene.markAsFinished();
    }

    /**
     * Shared opening for track scenes: it sets the title, a 15-wide base plate at 0.7 scale
     * shifted down one block, and the rail row. It returns the builder after 30 ticks of idle
     * time.
     */
    private static CreateSceneBuilder openOnTrack(SceneBuilder builder, SceneBuildingUtil util,
            String sceneId, String title) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title(sceneId, title);
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7f);
        scene.setSceneOffsetY(-1f);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
        scene.idle(20);
        return scene;
    }

    /**
     * The anchor positions and the flag are fixed when the scene is built, but the lambda runs
     * only when the scene plays, against that run's PonderLevel.
     */
    private static void setStyled(CreateSceneBuilder scene, boolean styled) {
        BlockPos left = ANCHOR_LEFT.atY(1);
        BlockPos right = ANCHOR_RIGHT.atY(1);
        scene.addInstruction(ponderScene -> {
            applyStyled(ponderScene.getWorld(), left, right, styled);
            redraw(ponderScene);
        });
    }

    /**
     * If no launch behaviour exists at the anchor, nothing changes. When styled, the span is
     * replaced by a single segment from the anchor to the peer with bounds 0.0 and 1.0; otherwise
     * it is set to TrackSpan.EMPTY.
     */
    private static void applyStyled(PonderLevel level, BlockPos anchor, BlockPos peer, boolean styled) {
        TrackSpanBehaviour run = TrackSpanBehaviour.at(level, anchor, TrackKind.LAUNCH);
        if (run != null) {
            run.setSpan(styled ? new TrackSpan(List.of(new SpanSegment(anchor, peer, 0.0, 1.0)))
                    : TrackSpan.EMPTY);
        }
    }

    /**
     * Queues a redraw of every world section, so the rendered track picks up the span change made
     * just before this call.
     */
    private static void redraw(PonderScene ponderScene) {
        ponderScene.forEach(WorldSectionElement.class, WorldSectionElement::queueRedraw);
    }
}
