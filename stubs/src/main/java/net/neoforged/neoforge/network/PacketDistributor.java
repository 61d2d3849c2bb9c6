// Stand-in for NeoForge: sends a payload over the integrated connection (encoded with its codec, decoded, then handled).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class PacketDistributor {
    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable work) {
            // Runs the work at once on the calling thread, unlike NeoForge, which queues it onto
            // the receiving side's main thread.
            work.run();
        }
    }

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        ModLoader.syncPlayers();
        deliver(PayloadRegistrar.TO_SERVER, payload, ModLoader.serverPlayer());
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y,
            double z, double radius, CustomPacketPayload payload) {
        Vec3 at = new Vec3(x, y, z);
        for (ServerPlayer player : level.players()) {
            if (player != excluded && player.distanceToSqr(at) < radius * radius) {
                // One client on the integrated server: its player receives what its server player is sent.
                deliver(PayloadRegistrar.TO_CLIENT, payload, Minecraft.getInstance().player);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> handlers, T payload, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) handlers.get(payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, new Context(receiver));
    }
}
