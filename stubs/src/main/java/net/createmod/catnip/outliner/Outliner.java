// Stand-in for Catnip: the client's outlines by key; they stay until removed or replaced.
package net.createmod.catnip.outliner;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();
    private final Map<Object, Outline> outlines = new LinkedHashMap<>();

    public static Outliner getInstance() { return INSTANCE; }

    public OutlineParams showAABB(Object slot, AABB bb) {
        // Each call replaces the slot's outline with one holding fresh default params. Catnip
        // instead refreshes the existing outline and keeps its params.
        Outline outline = new Outline(bb);
        outlines.put(slot, outline);
        return outline.params;
    }

    public void remove(Object slot) { outlines.remove(slot); }

    public Map<Object, Outline> getOutlines() { return outlines; }

    public static class Outline {
        public final AABB box;
        public final OutlineParams params = new OutlineParams();

        Outline(AABB box) { this.box = box; }
    }

    public static class OutlineParams {
        public int color = 0xFFFFFF;
        public float lineWidth = 1 / 32f;

        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            lineWidth = width;
            return this;
        }
    }
}
