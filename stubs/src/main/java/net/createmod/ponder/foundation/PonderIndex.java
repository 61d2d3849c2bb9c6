// Stand-in for Ponder: the plugins, their storyboards, and each component's scenes built and ordered.
package net.createmod.ponder.foundation;

import dev.silvergold.simulatedcoasters.ponder.CoasterPonderSchematics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<StoryBoardEntry> ENTRIES = new ArrayList<>();
    private static int registered;

    public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }

    public static List<StoryBoardEntry> getEntries() {
        while (registered < PLUGINS.size()) {
            PonderPlugin plugin = PLUGINS.get(registered++);
            plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), ENTRIES));
        }
        return ENTRIES;
    }

    public static List<PonderScene> compile(ResourceLocation component) {
        List<PonderScene> scenes = new ArrayList<>();
        Map<PonderScene, StoryBoardEntry> entryOf = new HashMap<>();
        for (StoryBoardEntry entry : getEntries()) {
            if (!entry.getComponent().equals(component))
                continue;
            PonderLevel level = new PonderLevel();
            // Only simulatedcoasters schematics are built, and they are built in code; other
            // namespaces get an empty level. Ponder loads each scene's schematic file from
            // resources.
            if (entry.getSchematicLocation().getNamespace().equals("simulatedcoasters"))
                CoasterPonderSchematics.build(entry.getSchematicLocation(), level);
            PonderScene scene = new PonderScene(level, entry.getNamespace());
            entry.getBoard().program(new SceneBuilder(scene), new SceneBuildingUtil());
            scenes.add(scene);
            entryOf.put(scene, entry);
        }
        for (int pass = 0, i = 0; i < scenes.size() && pass < 100; i++) {
            PonderScene scene = scenes.get(i);
            for (ResourceLocation after : entryOf.get(scene).getOrderAfter()) {
                int j = indexOf(scenes, after);
                if (j > i) {
                    scenes.add(j, scenes.remove(i));
                    i = -1;
                    pass++;
                    break;
                }
            }
        }
        return scenes;
    }

    private static int indexOf(List<PonderScene> scenes, ResourceLocation id) {
        for (int i = 0; i < scenes.size(); i++)
            if (scenes.get(i).getId().equals(id))
                return i;
        return -1;
    }
}
