// Stand-in for Minecraft client: the client's copy of the world (its ServerLevel mirrors block changes into it).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
