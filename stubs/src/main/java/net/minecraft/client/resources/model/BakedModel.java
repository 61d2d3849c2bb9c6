// Stand-in for Minecraft client: a baked model, asked only for its render types.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
    List<RenderType> getRenderTypes(BlockState state, RandomSource rand, ModelData data);
}
