package dev.galbedex.coastersengineered.mixin.client;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.lib.visual.AbstractVisual;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@code AbstractVisual#instancerProvider()}, a {@code protected} base-class member, through an
 * {@code @Invoker}.
 */
@Mixin(value = AbstractVisual.class, remap = false)
public interface AbstractVisualInvoker {
    @Invoker(value = "instancerProvider", remap = false)
    InstancerProvider coastersengineered$instancerProvider();
}
