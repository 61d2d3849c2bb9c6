// Stand-in for NeoForge client: the end-of-client-tick event that Minecraft.tick posts.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
