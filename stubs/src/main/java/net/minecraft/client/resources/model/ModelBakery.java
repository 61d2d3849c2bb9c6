// Stand-in for Minecraft client: bakes a standalone model only when its JSON is on the class path.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelBakery {
    public record SimpleBakedModel(ResourceLocation id, RenderType renderType) implements BakedModel {
        @Override
        public List<RenderType> getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
            return List.of(renderType);
        }
    }

    public static Map<ModelResourceLocation, BakedModel> bakeStandalone(Collection<ModelResourceLocation> models) {
        Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();
        for (ModelResourceLocation mrl : models) {
            String file = "assets/" + mrl.id().getNamespace() + "/models/" + mrl.id().getPath() + ".json";
            try (InputStream in = ModelBakery.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) {
                    // Minecraft substitutes its missing model for an absent file. This stub leaves
                    // the entry out, so callers get null for it.
                    continue; // missing JSON: the model is not baked
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                String type = json.has("render_type") ? json.get("render_type").getAsString() : "solid";
                // Only render_type is read, so any type not ending in cutout, translucent
                // included, becomes solid here, unlike the game's model loading.
                RenderType renderType = type.endsWith("cutout") ? RenderType.cutout() : RenderType.solid();
                baked.put(mrl, new SimpleBakedModel(mrl.id(), renderType));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return baked;
    }
}
