// Stand-in for Minecraft client: a render type told apart by its name and texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType solid() {
        return new RenderType("solid", null);
    }

    public static RenderType cutout() {
        return new RenderType("cutout", null);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }
}
