// Stand-in for Simulated Coasters: its ponder plugin, with short scenes for track placement, chain lifts and carts.
package dev.silvergold.simulatedcoasters.ponder;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class SimulatedCoastersPonderPlugin implements PonderPlugin {
    @Override
    public String getModId() {
        return "simulatedcoasters";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (String component : new String[] {"coaster_track", "coaster_anchorpoint"}) {
            add(helper, component, "ponder_track_placement", (scene, util) -> scene.addInstruction(s -> CoasterAnchorpointBlockEntity
                .connect(s.getWorld(), CoasterPonderSchematics.ANCHOR_LEFT, CoasterPonderSchematics.ANCHOR_RIGHT)));
            add(helper, component, "ponder_chainlift", (scene, util) -> {});
        }
        add(helper, "coaster_cart", "ponder_cart", (scene, util) ->
            scene.world().showIndependentSection(util.select().position(CoasterPonderSchematics.CART), Direction.DOWN));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("simulatedcoasters", path);
    }

    private static void add(PonderSceneRegistrationHelper<ResourceLocation> helper, String component, String id,
                            PonderStoryBoard body) {
        helper.addStoryBoard(id(component), id("coaster_track/" + id),
            (SceneBuilder scene, SceneBuildingUtil util) -> {
                scene.title(id, id);
                scene.configureBasePlate(0, 0, CoasterPonderSchematics.PLATE_SIZE);
                scene.showBasePlate();
                scene.idle(10);
                scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
                body.program(scene, util);
                scene.idle(40);
                scene.markAsFinished();
            });
    }
}
