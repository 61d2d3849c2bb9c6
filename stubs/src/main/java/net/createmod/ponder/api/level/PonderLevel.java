// Stand-in for Ponder: the client-side world a scene plays in, built from its storyboard's schematic.
package net.createmod.ponder.api.level;

import net.minecraft.world.level.Level;

public class PonderLevel extends Level {
    public PonderLevel() { super(true); }
}
