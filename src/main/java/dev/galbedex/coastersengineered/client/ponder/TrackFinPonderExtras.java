package dev.galbedex.coastersengineered.client.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.foundation.instruction.FadeIntoSceneInstruction;
import net.createmod.ponder.foundation.instruction.FadeOutOfSceneInstruction;
import net.minecraft.core.Direction;

/**
 * Show/hide helpers for {@link TrackFinExtrasElement} in ponder scenes.
 */
public final class TrackFinPonderExtras {
    private static final int FADE_TICKS = 15;

    private TrackFinPonderExtras() {}

    /** Adds a fade-in instruction for the given element and returns its link, used later by {@link #hide}. */
    public static ElementLink<TrackFinExtrasElement> show(CreateSceneBuilder scene,
                                                         TrackFinExtrasElement element,
                                                         Direction fadeInFrom) {
        ShowInstruction instruction = new ShowInstruction(FADE_TICKS, fadeInFrom, element);
        scene.addInstruction(instruction);
        return instruction.createLink(scene.getScene());
    }

    public static void hide(CreateSceneBuilder scene,
                            ElementLink<TrackFinExtrasElement> link,
                            Direction fadeOutTo) {
        scene.addInstruction(new FadeOutOfSceneInstruction<>(FADE_TICKS, fadeOutTo, link));
    }

    /** Concrete subclass — {@link FadeIntoSceneInstruction} itself is abstract on {@link #getElementClass}. */
    private static final class ShowInstruction extends FadeIntoSceneInstruction<TrackFinExtrasElement> {
        ShowInstruction(int fadeInTicks, Direction fadeInFrom, TrackFinExtrasElement element) {
            super(fadeInTicks, fadeInFrom, element);
        }

        @Override
        protected Class<TrackFinExtrasElement> getElementClass() {
            return TrackFinExtrasElement.class;
        }
    }
}
