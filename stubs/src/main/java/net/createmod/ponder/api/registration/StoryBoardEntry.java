// Stand-in for Ponder: a registered storyboard and the scenes it is to be ordered after.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

public class StoryBoardEntry {
    private final PonderStoryBoard board;
    private final String namespace;
    private final ResourceLocation schematicLocation;
    private final ResourceLocation component;
    private final List<ResourceLocation> orderAfter = new ArrayList<>();

    public StoryBoardEntry(PonderStoryBoard board, String namespace, ResourceLocation schematicLocation,
            ResourceLocation component) {
        this.board = board;
        this.namespace = namespace;
        this.schematicLocation = schematicLocation;
        this.component = component;
    }

    public PonderStoryBoard getBoard() { return board; }

    public String getNamespace() { return namespace; }

    public ResourceLocation getSchematicLocation() { return schematicLocation; }

    public ResourceLocation getComponent() { return component; }

    public List<ResourceLocation> getOrderAfter() { return orderAfter; }

    public StoryBoardEntry orderAfter(String namespace, String otherSceneId) {
        orderAfter.add(ResourceLocation.fromNamespaceAndPath(namespace, otherSceneId));
        return this;
    }

    public StoryBoardEntry orderAfter(String otherSceneId) { return orderAfter(namespace, otherSceneId); }
}
