// Stand-in for Minecraft: something in a level with a position and a sneaking flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private boolean shiftKeyDown;

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 pos) { position = pos; }
    /**
     * Fixed at zero here; in Minecraft it comes from the entity's dimensions and pose.
     */
    public float getEyeHeight() { return 0; }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
}
