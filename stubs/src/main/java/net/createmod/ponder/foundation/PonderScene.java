// Stand-in for Ponder: a recorded scene; tick() plays its instructions in order until the last one is done.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.createmod.ponder.api.element.AnimatedSceneElement;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class PonderScene {
    private final PonderLevel world;
    private final String namespace;
    private ResourceLocation id;
    private final List<PonderInstruction> schedule = new ArrayList<>();
    private List<PonderInstruction> active;
    private final List<PonderElement> elements = new ArrayList<>();
    private final Map<ElementLink<?>, PonderElement> links = new HashMap<>();
    private final List<SceneBuilder.Overlay> overlays = new ArrayList<>();
    public int basePlateOffsetX, basePlateOffsetZ, basePlateSize;
    public float scaleFactor = 1, yOffset;
    private boolean finished;

    public PonderScene(PonderLevel world, String namespace) {
        this.world = world;
        this.namespace = namespace;
        id = ResourceLocation.fromNamespaceAndPath(namespace, "missing_title");
    }

    public PonderLevel getWorld() { return world; }

    public String getNamespace() { return namespace; }

    public ResourceLocation getId() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    public List<PonderInstruction> getSchedule() { return schedule; }

    public List<SceneBuilder.Overlay> getActiveOverlays() { return overlays; }

    public void addElement(PonderElement element) { elements.add(element); }

    public void linkElement(PonderElement element, ElementLink<?> link) { links.put(link, element); }

    public <T extends PonderElement> T resolve(ElementLink<T> link) {
        PonderElement element = links.get(link);
        return element == null ? null : link.cast(element);
    }

    public <E extends PonderElement> void forEach(Class<E> type, Consumer<E> function) {
        for (PonderElement element : List.copyOf(elements))
            if (type.isInstance(element))
                function.accept(type.cast(element));
    }

    public void setFinished(boolean finished) { this.finished = finished; }

    public boolean isFinished() { return finished; }

    /** One tick: active instructions tick in order, up to and including the first blocking one. */
    public void tick() {
        if (active == null)
            active = new ArrayList<>(schedule);
        for (Iterator<PonderInstruction> it = active.iterator(); it.hasNext();) {
            PonderInstruction instruction = it.next();
            instruction.tick(this);
            if (instruction.isComplete())
                it.remove();
            if (instruction.isBlocking())
                break;
        }
        if (active.isEmpty())
            finished = true;
    }

    /**
     * This stub only calls renderLast on the animated elements, whereas Ponder's own scene
     * rendering also draws the scene's level and the other element layers.
     */
    public void renderScene(MultiBufferSource buffer, GuiGraphics graphics, float pt) {
        forEach(AnimatedSceneElement.class, e -> e.renderLast(world, buffer, graphics, pt));
    }
}
