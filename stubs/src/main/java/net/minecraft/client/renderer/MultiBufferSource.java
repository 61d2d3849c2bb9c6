// Stand-in for Minecraft client: buffers by render type; endBatch records them as drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        public final List<BufferBuilder> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return building.computeIfAbsent(type, BufferBuilder::new);
        }

        public void endBatch() {
            // Nothing is uploaded or drawn, unlike in Minecraft; the builders are only appended to
            // drawn, which nothing here ever clears.
            drawn.addAll(building.values());
            building.clear();
        }
    }
}
