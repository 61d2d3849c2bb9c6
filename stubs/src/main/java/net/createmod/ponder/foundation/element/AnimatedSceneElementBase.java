// Stand-in for Ponder: the fade state of a scene element; a frame draws it with its current fade.
package net.createmod.ponder.foundation.element;

import net.createmod.ponder.api.element.AnimatedSceneElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public abstract class AnimatedSceneElementBase implements AnimatedSceneElement {
    protected boolean visible = true;
    protected float fade = 1;
    protected Vec3 fadeVec;

    @Override
    public void setVisible(boolean visible) { this.visible = visible; }

    @Override
    public void setFade(float fade) { this.fade = fade; }

    @Override
    public void setFadeVec(Vec3 fadeVec) { this.fadeVec = fadeVec; }

    @Override
    public void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float pt) {
        // Ponder also shifts the pose along fadeVec and blends the fade over pt, but this stub
        // does neither.
        if (visible)
            renderLast(world, buffer, graphics, fade, pt);
    }

    protected void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float fade, float pt) {}
}
