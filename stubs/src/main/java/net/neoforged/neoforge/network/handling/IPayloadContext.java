// Stand-in for NeoForge: what a payload handler is given (the receiving side's player; work runs at once).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable work);
}
