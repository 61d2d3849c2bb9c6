// Stand-in for Simulated Coasters: client-to-server request committing a chain lift from an anchor to a hit on an edge.
package dev.silvergold.simulatedcoasters.track.chainlift;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChainLiftCommitPayload(BlockPos startAnchor, BlockPos endFrom, BlockPos endTo, double endT)
        implements CustomPacketPayload {

    public static final Type<ChainLiftCommitPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "chain_lift_commit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChainLiftCommitPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            BlockPos.STREAM_CODEC.encode(buf, p.startAnchor());
            BlockPos.STREAM_CODEC.encode(buf, p.endFrom());
            BlockPos.STREAM_CODEC.encode(buf, p.endTo());
            buf.writeDouble(p.endT());
        },
        buf -> new ChainLiftCommitPayload(BlockPos.STREAM_CODEC.decode(buf), BlockPos.STREAM_CODEC.decode(buf),
            BlockPos.STREAM_CODEC.decode(buf), buf.readDouble()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register() {
        new RegisterPayloadHandlersEvent().registrar("1").playToServer(TYPE, STREAM_CODEC,
            ChainLiftCommitPayload::handleOnServer);
    }

    public static void handleOnServer(ChainLiftCommitPayload payload, IPayloadContext ctx) {
        if (!(ctx.player() instanceof ServerPlayer player))
            return;
        ServerLevel level = player.serverLevel();
        if (!(level.getBlockEntity(payload.startAnchor()) instanceof CoasterAnchorpointBlockEntity anchor)
            || anchor.hasChainLiftShaft())
            return;
        CoasterPathGraphSpans.SpanPath path = CoasterAnchorpointBlockEntity.liftPath(level, payload.startAnchor(),
            payload.endFrom(), payload.endTo(), payload.endT());
        if (path == null || path.segments().isEmpty() || !CoasterPathGraphSpans.isWithinChainLiftSpan(path.totalLength())
            || ChainLiftSpanOverlap.overlapsAnyExisting(level, path, payload.startAnchor(), 0))
            return;
        anchor.setChainLift(payload.endFrom(), payload.endTo(), payload.endT());
        ChainLiftPlacementSounds.playChainCommit(level, ChainLiftPlacementSounds.spanEndWorldPos(level, path));
    }
}
