// Stand-in for Minecraft client: a screen (its title is not drawn here).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Screen(Component title) {}
}
