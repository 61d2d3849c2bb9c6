package dev.galbedex.coastersengineered.client;

import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.galbedex.coastersengineered.sensor.TracksideSensorBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/** The trackside sensor's block entity renderer: Create's smart block entity renderer. */
public class TracksideSensorRenderer extends SmartBlockEntityRenderer<TracksideSensorBlockEntity> {

    public TracksideSensorRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
