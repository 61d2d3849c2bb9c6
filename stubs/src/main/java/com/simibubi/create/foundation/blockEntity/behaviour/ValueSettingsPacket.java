// Stand-in for Create: the packet a player's pick on a value settings board sends; the server sets that behaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** {@code behaviourIndex} counts the block entity's value settings behaviours in their order. */
public record ValueSettingsPacket(BlockPos pos, int row, int value, int behaviourIndex) implements CustomPacketPayload {

    public static final Type<ValueSettingsPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("create", "value_settings"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ValueSettingsPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            BlockPos.STREAM_CODEC.encode(buf, p.pos());
            buf.writeVarInt(p.row());
            buf.writeVarInt(p.value());
            buf.writeVarInt(p.behaviourIndex());
        },
        buf -> new ValueSettingsPacket(BlockPos.STREAM_CODEC.decode(buf), buf.readVarInt(), buf.readVarInt(),
            buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register() {
        new RegisterPayloadHandlersEvent().registrar("1").playToServer(TYPE, STREAM_CODEC, ValueSettingsPacket::handle);
    }

    private static void handle(ValueSettingsPacket packet, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer player)
            || !(player.serverLevel().getBlockEntity(packet.pos()) instanceof SmartBlockEntity be))
            return;
        List<ValueSettingsBehaviour> settings = new ArrayList<>();
        be.forEachBehaviour(b -> {
            if (b instanceof ValueSettingsBehaviour vsb)
                settings.add(vsb);
        });
        // ctrlDown is always passed as false, and the packet carries no hand or hit face. Create's
        // packet sends the player's control key state along with those interaction details.
        if (packet.behaviourIndex() < settings.size())
            settings.get(packet.behaviourIndex())
                .setValueSettings(player, new ValueSettingsBehaviour.ValueSettings(packet.row(), packet.value()), false);
    }
}
