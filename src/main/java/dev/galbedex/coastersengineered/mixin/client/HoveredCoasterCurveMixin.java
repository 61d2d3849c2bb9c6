/*
 * Implements HoveredCurveAccess on the hovered-curve type by forwarding each accessor to the
 * matching shadowed method, so our code can read the hovered connection and world point.
 */
package dev.galbedex.coastersengineered.mixin.client;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.galbedex.coastersengineered.client.HoveredCurveAccess;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes Simulated Coasters' {@code HoveredCoasterCurve} accessors {@code bc()} and {@code hoverWorld()} through the
 * {@link HoveredCurveAccess} interface.
 */
@Mixin(
    targets = "dev.silvergold.simulatedcoasters.client.track.HoveredCoasterCurve",
    remap = false
)
public abstract class HoveredCoasterCurveMixin implements HoveredCurveAccess {
    /**
     * Bound without remapping, so the target's real method name must be exactly bc.
     */
    @Shadow
    public abstract BezierConnection bc();

    @Shadow
    public abstract Vec3 hoverWorld();

    /**
     * Delegates to the target's own accessor, and the prefixed name keeps it from clashing with
     * target members.
     */
    @Override
    public BezierConnection coastersengineered$bc() {
        return this.bc();
    }

    @Override
    public Vec3 coastersengineered$hoverWorld() {
        return this.hoverWorld();
    }
}
