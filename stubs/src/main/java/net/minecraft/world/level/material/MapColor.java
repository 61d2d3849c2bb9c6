// Stand-in for Minecraft: a block's colour on maps (not drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor TERRACOTTA_YELLOW = new MapColor();
}
