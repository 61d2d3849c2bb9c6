// Stand-in for Ponder: adds an element to the playing scene and fades it in over its ticks.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.api.element.AnimatedSceneElement;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public abstract class FadeIntoSceneInstruction<T extends AnimatedSceneElement> extends TickingInstruction {
    protected final Direction fadeInFrom;
    protected final T element;
    private ElementLink<T> elementLink;

    public FadeIntoSceneInstruction(int fadeInTicks, Direction fadeInFrom, T element) {
        super(false, fadeInTicks);
        this.fadeInFrom = fadeInFrom;
        this.element = element;
    }

    @Override
    protected void firstTick(PonderScene scene) {
        scene.addElement(element);
        element.setVisible(true);
        element.setFade(0);
        element.setFadeVec(fadeInFrom == null ? null : Vec3.atLowerCornerOf(fadeInFrom.getNormal()).scale(.5f));
        if (elementLink != null)
            scene.linkElement(element, elementLink);
    }

    @Override
    public void tick(PonderScene scene) {
        super.tick(scene);
        float left = 1 - progress();
        element.setFade(1 - left * left);
        if (remainingTicks == 0)
            element.setFadeVec(null);
    }

    public ElementLink<T> createLink(PonderScene scene) {
        elementLink = new ElementLink<>(getElementClass());
        return elementLink;
    }

    protected abstract Class<T> getElementClass();
}
