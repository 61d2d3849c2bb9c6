package dev.galbedex.coastersengineered.span;

import com.simibubi.create.AllItems;

import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.track.CoasterTrackGauge;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server request to set or clear a track span on an anchor.
 *
 * <ul>
 *   <li>{@link #commit} — span from {@link #startAnchor} to the hit on the edge
 *       {@link #endFrom}/{@link #endTo} at {@link #endT}.</li>
 *   <li>{@link #remove} — clear the span at {@link #startAnchor} (edge fields are zeroed).</li>
 * </ul>
 *
 * <p>The server re-validates the held item, reach and anchor, finds the end edge
 * ({@link TrackSpanGeometry#findEdge}), resolves the path, and checks
 * {@link CoasterPathGraphSpans#isWithinChainLiftSpan} and {@link TrackSpanIndex#overlapsExisting}.
 * Invalid requests are dropped silently.</p>
 */
public record SpanPayload(TrackKind kind, BlockPos startAnchor,
        boolean remove,
        BlockPos endFrom, BlockPos endTo, double endT,
        Vec3 soundPos, InteractionHand hand)
        implements CustomPacketPayload {

    /**
     * All three coordinates are sent at full double precision.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Vec3> VEC3_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, v -> v.x,
            ByteBufCodecs.DOUBLE, v -> v.y,
            ByteBufCodecs.DOUBLE, v -> v.z,
            Vec3::new);

    /**
     * Any value other than 1 decodes as MAIN_HAND, so a bad value cannot fail here.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, InteractionHand> HAND_CODEC = StreamCodec.of(
            (buf, hand) -> buf.writeVarInt(hand == InteractionHand.OFF_HAND ? 1 : 0),
            buf -> buf.readVarInt() == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);

    /** Wraps the ordinal on read so an out-of-range value can't throw in the decoder. */
    private static final StreamCodec<RegistryFriendlyByteBuf, TrackKind> KIND_CODEC =
            ByteBufCodecs.VAR_INT
                    .map(i -> TrackKind.values()[Math.floorMod(i, TrackKind.values().length)], Enum::ordinal)
                    .<RegistryFriendlyByteBuf>cast();

    public static final CustomPacketPayload.Type<SpanPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("coastersengineered", "track_span"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SpanPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The write order must match the read order in the decoder below, field for field.
                KIND_CODEC.encode(buf, payload.kind());
                BlockPos.STREAM_CODEC.encode(buf, payload.startAnchor());
                buf.writeBoolean(payload.remove());
                BlockPos.STREAM_CODEC.encode(buf, payload.endFrom());
                BlockPos.STREAM_CODEC.encode(buf, payload.endTo());
                buf.writeDouble(payload.endT());
                VEC3_CODEC.encode(buf, payload.soundPos());
                HAND_CODEC.encode(buf, payload.hand());
            },
            buf -> new SpanPayload(
                    KIND_CODEC.decode(buf),
                    BlockPos.STREAM_CODEC.decode(buf),
                    buf.readBoolean(),
                    BlockPos.STREAM_CODEC.decode(buf),
                    BlockPos.STREAM_CODEC.decode(buf),
                    buf.readDouble(),
                    VEC3_CODEC.decode(buf),
                    HAND_CODEC.decode(buf)));

    public static SpanPayload commit(TrackKind kind, BlockPos startAnchor, CoasterPathTrackFrame.GraphHit end,
            Vec3 soundPos, InteractionHand hand) {
        // Immutable copies, so later changes to a mutable position from the hit cannot alter the
        // payload.
        return new SpanPayload(kind, startAnchor, false,
                end.edge().from().immutable(), end.edge().to().immutable(), end.t(),
                soundPos, hand);
    }

    public static SpanPayload remove(TrackKind kind, BlockPos anchor, Vec3 soundPos, InteractionHand hand) {
        // The edge fields are zeroed; a removal never reads them.
        return new SpanPayload(kind, anchor, true, BlockPos.ZERO, BlockPos.ZERO, 0, soundPos, hand);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Server-side handler. */
    public static void handleOnServer(SpanPayload payload, IPayloadContext ctx) {
        // Queued onto the server thread, because resolve reads and changes the level.
        ctx.enqueueWork(() -> payload.resolve(ctx));
    }

    /** Held item, reach, anchor, path and overlap checks — silent drop on any failure. */
    private void resolve(IPayloadContext ctx) {
        // soundPos is also used as the hit point and in the reach checks, so non-finite values are
        // rejected first.
        if (!(ctx.player() instanceof ServerPlayer player) || !isFinite(soundPos))
            return;
        boolean holdingWrench = AllItems.WRENCH.isIn(player.getItemInHand(hand));
        // Removal needs a sneaking wrench; commit needs this kind's applicator in hand.
        if (remove ? !holdingWrench || !player.isShiftKeyDown()
                   : !kind.applicator().matches(player.getItemInHand(hand)))
            return;
        // Reach is checked before anything in the level is read.
        if (!withinReach(player))
            return;

        ServerLevel level = player.serverLevel();
        // The block is checked before its block entity is trusted to be an anchor.
        if (!(level.getBlockState(startAnchor).getBlock() instanceof CoasterAnchorpointBlock))
            return;
        if (!(level.getBlockEntity(startAnchor) instanceof CoasterAnchorpointBlockEntity anchor))
            return;
        TrackSpanBehaviour behaviour = TrackSpanBehaviour.of(anchor, kind);
        if (behaviour == null)
            return;

        if (remove) {
            // The applicator comes back only when a span was actually cleared and the player is
            // not in creative. The feedback plays either way.
            if (behaviour.clearSpan() && !player.isCreative()) {
                player.getInventory().placeItemBackInInventory(kind.applicator().stack());
            }
            playFeedback(level, player, false);
            return;
        }

        // Only commits check eligibility; a removal goes ahead on any anchor that has this kind's
        // behaviour.
        if (!isEligibleStartAnchor(anchor))
            return;
        CoasterPathEdge edge = TrackSpanGeometry.findEdge(level, endFrom, endTo);
        if (edge == null)
            return;

        CoasterPathGraphSpans.SpanPath path = TrackSpanGeometry.resolve(level, startAnchor,
                new CoasterPathTrackFrame.GraphHit(soundPos, edge, endT), 0);
        // Re-resolve on the server rather than trusting the client's path.
        if (path == null || path.segments().isEmpty())
            return;
        if (!CoasterPathGraphSpans.isWithinChainLiftSpan(path.totalLength()))
            return;
        // Refuse spans that overlap an existing one.
        if (TrackSpanIndex.overlapsExisting(level, path, startAnchor))
            return;

        // The item is used up only once the span has been stored.
        if (!behaviour.setSpan(TrackSpan.of(path)))
            return;
        player.getItemInHand(hand).consume(1, player);
        playFeedback(level, player, true);
    }

    /**
     * Whether {@code anchor} may start a span: it needs at least one leg, no chain lift shaft,
     * and no span of any kind already on it.
     */
    private static boolean isEligibleStartAnchor(CoasterAnchorpointBlockEntity anchor) {
        if (anchor.legCount() < 1 || anchor.hasChainLiftShaft())
            return false;
        // A span of any kind blocks a new one, not just one of this kind.
        for (TrackKind other : TrackKind.values()) {
            TrackSpanBehaviour run = TrackSpanBehaviour.of(anchor, other);
            if (run != null && run.hasSpan())
                return false;
        }
        return true;
    }

    /**
     * Whether the player can reach the anchor, or is within the coaster curve interaction range
     * of the hit point, which lies on a span and so within the chain-lift span limit of the anchor.
     */
    private boolean withinReach(ServerPlayer player) {
        int maxRange = CoasterTrackGauge.maxCoasterCurvePacketInteractionRangeBlocks();
        // && binds tighter than ||, so the second route needs both the range check and the
        // chain-lift check.
        return player.canInteractWithBlock(startAnchor, maxRange)
                || player.position().distanceToSqr(soundPos) <= (double) maxRange * maxRange
                && CoasterPathGraphSpans.isWithinChainLiftSpan(
                        Math.sqrt(new AABB(startAnchor).distanceToSqr(soundPos)));
    }

    /** Rejects non-finite client-supplied positions. */
    private static boolean isFinite(Vec3 v) {
        return Double.isFinite(v.x) && Double.isFinite(v.y) && Double.isFinite(v.z);
    }

    /** The wax/dewax sound and arm swing that confirm a change. */
    private void playFeedback(ServerLevel level, ServerPlayer player, boolean applied) {
        SoundEvent sound = applied ? SoundEvents.HONEYCOMB_WAX_ON : SoundEvents.AXE_WAX_OFF;
        // A launch span sounds higher: 1.3 or 0.9 against 0.9 or 0.7 for other kinds, with
        // applying pitched above removing.
        float pitch = kind == TrackKind.LAUNCH
                ? (applied ? 1.3f : 0.9f)
                : (applied ? 0.9f : 0.7f);
        // Played at the hit point rather than at the player.
        level.playSound(null, soundPos.x, soundPos.y, soundPos.z, sound, SoundSource.PLAYERS, 0.55f, pitch);
        player.swing(hand, true);
    }
}
