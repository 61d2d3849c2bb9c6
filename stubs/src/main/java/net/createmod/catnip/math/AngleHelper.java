// Stand-in for Catnip: the angles (degrees) that turn a south-facing model to face a direction.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public class AngleHelper {
    public static float horizontalAngle(Direction facing) {
        return switch (facing) {
            case SOUTH, UP, DOWN -> 0;
            case WEST -> -90;
            case NORTH -> 180;
            case EAST -> -270;
        };
    }

    public static float verticalAngle(Direction facing) {
        return facing == Direction.UP ? -90 : facing == Direction.DOWN ? 90 : 0;
    }
}
