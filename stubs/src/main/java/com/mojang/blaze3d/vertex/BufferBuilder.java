// Stand-in for Blaze3D: a buffer of one render type that records the vertices (position, colour, overlay, light) and whole models drawn into it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    public final RenderType type;
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<ModelDraw> models = new ArrayList<>();

    /**
     * Blaze3D builds a BufferBuilder from a byte buffer, a draw mode and a vertex format; this
     * stub takes a render type and keeps each vertex as an object.
     */
    public BufferBuilder(RenderType type) {
        this.type = type;
    }

    public static final class Vertex {
        public float x, y, z;
        public int color, overlay, light;
    }

    public record ModelDraw(BakedModel model, Matrix4f pose, int light) {}

    private Vertex current() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    // Texture coordinates and normals are not recorded.
    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        current().overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        current().light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
