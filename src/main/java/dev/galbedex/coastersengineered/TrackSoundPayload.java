package dev.galbedex.coastersengineered;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Network payload carrying the state of one track sound.
 *
 * @param kind       which kind it is (launch/brake), so mixed tracks can run both.
 * @param curveId    key identifying the sound source.
 * @param x together with y and z carries the sound's position.
 * @param intensity driver intensity.
 */
public record TrackSoundPayload(
        TrackKind kind, long curveId, double x, double y, double z, float intensity)
        implements CustomPacketPayload {

    private static final StreamCodec<ByteBuf, TrackKind> KIND_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    i -> TrackKind.values()[Math.floorMod(i, TrackKind.values().length)],
                    TrackKind::ordinal);

    public static final Type<TrackSoundPayload> TYPE =
            new Type<>(
                    ResourceLocation.fromNamespaceAndPath("coastersengineered", "track_sound"));

    public static final StreamCodec<ByteBuf, TrackSoundPayload> STREAM_CODEC =
            StreamCodec.composite(
                    KIND_CODEC,
                    TrackSoundPayload::kind,
                    ByteBufCodecs.VAR_LONG,
                    TrackSoundPayload::curveId,
                    ByteBufCodecs.DOUBLE,
                    TrackSoundPayload::x,
                    ByteBufCodecs.DOUBLE,
                    TrackSoundPayload::y,
                    ByteBufCodecs.DOUBLE,
                    TrackSoundPayload::z,
                    ByteBufCodecs.FLOAT,
                    TrackSoundPayload::intensity,
                    TrackSoundPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
