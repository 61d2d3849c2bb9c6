// Stand-in for Ponder: a scene element that fades in and out and is drawn with each scene frame.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public interface AnimatedSceneElement extends PonderElement {
    void setFade(float fade);

    void setFadeVec(Vec3 fadeVec);

    void renderLast(PonderLevel world, MultiBufferSource buffer, GuiGraphics graphics, float pt);
}
