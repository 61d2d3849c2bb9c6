// Stand-in for Simulated Coasters: fades a cart extras element into a ponder scene.
package dev.silvergold.simulatedcoasters.ponder;

import dev.silvergold.simulatedcoasters.ponder.elements.CoasterCartExtrasElement;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.instruction.FadeIntoSceneInstruction;
import net.minecraft.core.Direction;

public final class CoasterCartPonderExtras {
    public static ElementLink<CoasterCartExtrasElement> show(SceneBuilder scene, CoasterCartExtrasElement element,
                                                             Direction fadeInFrom) {
        FadeIntoSceneInstruction<CoasterCartExtrasElement> show = new FadeIntoSceneInstruction<>(15, fadeInFrom, element) {
            @Override
            protected Class<CoasterCartExtrasElement> getElementClass() {
                return CoasterCartExtrasElement.class;
            }
        };
        scene.addInstruction(show);
        return show.createLink(scene.getScene());
    }
}
