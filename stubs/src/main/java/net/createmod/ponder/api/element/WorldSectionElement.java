// Stand-in for Ponder: a shown part of the scene's world, which can be turned; queueRedraw marks it for rebuilding.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.element.AnimatedSceneElementBase;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public class WorldSectionElement extends AnimatedSceneElementBase {
    private Vec3 centerOfRotation = Vec3.ZERO;
    private Vec3 rotation = Vec3.ZERO;
    private boolean redraw = true;

    public void setCenterOfRotation(Vec3 center) { centerOfRotation = center; }

    public void setAnimatedRotation(Vec3 eulerAngles) { rotation = eulerAngles; }

    public Vec3 getAnimatedRotation() { return rotation; }

    public void queueRedraw() { redraw = true; }

    @Override
    protected void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float fade, float pt) {
        redraw = false;
    }
}
