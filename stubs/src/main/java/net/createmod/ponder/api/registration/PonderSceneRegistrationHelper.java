// Stand-in for Ponder: adds a plugin's storyboards (component, schematic, program) to the index.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final List<StoryBoardEntry> entries;

    public PonderSceneRegistrationHelper(String namespace, List<StoryBoardEntry> entries) {
        this.namespace = namespace;
        this.entries = entries;
    }

    public StoryBoardEntry addStoryBoard(T component, ResourceLocation schematicLocation, PonderStoryBoard storyBoard) {
        // The component is cast to ResourceLocation. Ponder's helper instead maps the component to
        // its key through a key function.
        StoryBoardEntry entry = new StoryBoardEntry(storyBoard, namespace, schematicLocation, (ResourceLocation) component);
        entries.add(entry);
        return entry;
    }
}
