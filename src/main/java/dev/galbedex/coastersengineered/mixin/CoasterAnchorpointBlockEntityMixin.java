/*
 * Attaches one span run behaviour and one settings behaviour per track kind to each coaster anchor
 * block entity, then ticks those runs from the anchor's own server tick. The addBehaviours hook
 * runs at TAIL, so these entries follow the anchor's own behaviours in the list. The tick hook
 * looks each run up again by kind and skips any kind whose lookup returns null.
 */
package dev.galbedex.coastersengineered.mixin;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.galbedex.coastersengineered.TrackKind;
import dev.galbedex.coastersengineered.span.SpanSettings;
import dev.galbedex.coastersengineered.span.TrackSpanBehaviour;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CoasterAnchorpointBlockEntity.class, remap = false)
public abstract class CoasterAnchorpointBlockEntityMixin {

    /**
     * Appends one {@link TrackSpanBehaviour} and one {@link SpanSettings} per {@link TrackKind} to every anchor BE.
     */
    @Inject(method = "addBehaviours", at = @At("TAIL"))
    private void coastersengineered$addBehaviours(List<BlockEntityBehaviour> behaviours, CallbackInfo ci) {
        // The double cast is needed because the mixin class is not declared as a subclass of the
        // anchor block entity, although at runtime `this` is that block entity.
        CoasterAnchorpointBlockEntity self = (CoasterAnchorpointBlockEntity) (Object) this;
        // For each kind the run behaviour is added before its settings behaviour, so the list
        // grows by two entries per kind.
        for (TrackKind kind : TrackKind.values()) {
            behaviours.add(new TrackSpanBehaviour(self, kind));
            behaviours.add(SpanSettings.create(self, kind));
        }
    }

    /**
     * Drives {@link TrackSpanBehaviour#serverTick} for every run this anchor has, on the server only.
     */
    @Inject(method = "serverTick", at = @At("TAIL"))
    private static void coastersengineered$serverTick(Level level, BlockPos pos, BlockState state,
                                                     CoasterAnchorpointBlockEntity be, CallbackInfo ci) {
        // Client ticks return here, and the pattern binding supplies the ServerLevel that
        // serverTick needs.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        for (TrackKind kind : TrackKind.values()) {
            TrackSpanBehaviour run = TrackSpanBehaviour.of(be, kind);
            // A null lookup result is skipped, so a kind without an attached run behaviour does
            // not stop the other kinds from ticking.
            if (run != null) {
                run.serverTick(serverLevel);
            }
        }
    }
}
