/*
 * Stores one launch or brake track span on a block entity, follows the redstone power around it,
 * and resolves the span into a path on the coaster track graph. setSpan, clearSpan and read are
 * the ways the span changes; each clears the cached path, and each refreshes the anchor index when
 * the segments differ. Every server tick registers the span with TrackSpanIndex and samples
 * neighbour power. Launch kinds also emit particles while energized. path() resolves lazily and is
 * reused by covers() until the span or the graph epoch changes.
 */
package dev.galbedex.coastersengineered.span;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.galbedex.coastersengineered.LaunchParticleEmitter;
import dev.galbedex.coastersengineered.LaunchScrollValueBehaviour;
import dev.galbedex.coastersengineered.TrackKind;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanPathCache;
import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanQuery;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class TrackSpanBehaviour extends BlockEntityBehaviour {

    /**
     * Each kind gets its own behaviour type, and type(kind) picks between them, so at() and of()
     * look up the launch and brake behaviours separately.
     */
    public static final BehaviourType<TrackSpanBehaviour> LAUNCH_TYPE = new BehaviourType<>();

    public static final BehaviourType<TrackSpanBehaviour> BRAKE_TYPE = new BehaviourType<>();

    /**
     * Tag keys are built once from the kind's storageKey and shared by write() and read().
     */
    private final String keySpan;

    private final String keyPowered;

    private final TrackKind kind;

    private TrackSpan span = TrackSpan.EMPTY;

    private boolean powered;

    /**
     * Resolved-path cache: cachedFor holds the span object it was built from, and cachedEpoch
     * holds the graph epoch at that time.
     */
    private CoasterPathGraphSpans.SpanPath cachedPath;
    private TrackSpan cachedFor;
    private int cachedEpoch;

    public TrackSpanBehaviour(SmartBlockEntity be, TrackKind kind) {
        super(be);
        this.kind = kind;
        this.keySpan = kind.storageKey("Span");
        this.keyPowered = kind.storageKey("Powered");
    }

    public static BehaviourType<TrackSpanBehaviour> type(TrackKind kind) {
        return kind == TrackKind.LAUNCH ? LAUNCH_TYPE : BRAKE_TYPE;
    }

    @Override
    public BehaviourType<?> getType() {
        return type(kind);
    }

    @Override
    public boolean isSafeNBT() {
        return true;
    }

    public static TrackSpanBehaviour at(BlockGetter level, BlockPos anchorPos, TrackKind kind) {
        return get(level, anchorPos, type(kind));
    }

    public static TrackSpanBehaviour of(BlockEntity be, TrackKind kind) {
        return get(be, type(kind));
    }

    public TrackKind kind() {
        return kind;
    }

    public BlockPos pos() {
        return blockEntity.getBlockPos();
    }

    public boolean isOn(Level level) {
        return !blockEntity.isRemoved() && blockEntity.getLevel() == level;
    }

    public TrackSpan span() {
        return span;
    }

    public boolean hasSpan() {
        return !span.isEmpty();
    }

    public int speed() {
        ScrollValueBehaviour setting = SpanSettings.settingOf(blockEntity, kind);
        // Falls back to the kind's default speed when the block entity has no scroll setting for
        // this kind.
        return setting == null ? SpanSettings.defaultSpeed(kind) : setting.value;
    }

    public boolean launchesBothWays() {
        return SpanSettings.settingOf(blockEntity, kind) instanceof LaunchScrollValueBehaviour launch
                && launch.isBidirectional();
    }

    public boolean isPowered() {
        return powered;
    }

    /**
     * Energized needs power, a nonzero speed and a span. Armed only needs a span with no power, so
     * a powered span with speed 0 is neither.
     */
    public boolean isEnergized() {
        return powered && speed() != 0 && hasSpan();
    }

    public boolean isArmed() {
        return hasSpan() && !powered;
    }

    public int directionAt(CoasterPathEdge edge, double t) {
        return span.directionAt(edge, t);
    }

    public boolean covers(CoasterPathEdge edge, double t) {
        CoasterPathGraphSpans.SpanPath path = path();
        // Returns false whenever path() is null, for example with no level or an empty span.
        return path != null && ChainLiftSpanQuery.graphHitOnSpan(path, new CoasterPathTrackFrame.GraphHit(Vec3.ZERO, edge, t));
    }

    @Nullable
    public CoasterPathGraphSpans.SpanPath path() {
        if (blockEntity.getLevel() == null || span.isEmpty())
            return null;
        // Re-resolve when the stored span or the track graph has changed
        int epoch = ChainLiftSpanPathCache.graphEpoch();
        // cachedFor is compared by reference, so a span replaced by read() with equal segments
        // still triggers a rebind. Example: with epoch 4 cached and the graph now at 5, the path
        // is rebound and cachedEpoch becomes 5.
        if (cachedPath == null || cachedFor != span || cachedEpoch != epoch) {
            cachedPath = TrackSpanGeometry.rebind(blockEntity.getLevel(), span);
            cachedFor = span;
            cachedEpoch = epoch;
        }
        return cachedPath;
    }

    public boolean setSpan(TrackSpan newSpan) {
        // Compares segments rather than identity. An equal span returns false, keeps the old
        // object and skips the sync.
        if (newSpan.segments().equals(span.segments()))
            return false;
        span = newSpan;
        cachedPath = null;
        TrackSpanAnchorIndex.refreshMembership(blockEntity);
        sync();
        return true;
    }

    public boolean clearSpan() {
        // Settings are reset only when a span was actually removed. Clearing an already empty span
        // returns false and leaves the settings alone.
        if (!setSpan(TrackSpan.EMPTY))
            return false;
        SpanSettings.reset(blockEntity, kind);
        sync();
        return true;
    }

    private void sync() {
        blockEntity.setChanged();
        // Only the server pushes an update to clients. The client side just marks the block entity
        // changed.
        if (blockEntity.getLevel() != null && !blockEntity.getLevel().isClientSide())
            blockEntity.notifyUpdate();
    }

    /** A span read before the block entity had its level (a chunk load) joins the owner index here. */
    @Override
    public void initialize() {
        super.initialize();
        TrackSpanAnchorIndex.refreshMembership(blockEntity);
    }

    public void serverTick(ServerLevel level) {
        // Re-registered on every tick, so the index follows span changes without separate
        // notification.
        TrackSpanIndex.register(this, span);
        // Powered means any neighbour signal above 0. sync() runs only on a change, not on every
        // tick.
        boolean nowPowered = level.getBestNeighborSignal(blockEntity.getBlockPos()) > 0;
        if (nowPowered != powered) {
            powered = nowPowered;
            sync();
        }
        if (kind == TrackKind.LAUNCH && isEnergized() && blockEntity instanceof CoasterAnchorpointBlockEntity anchor)
            LaunchParticleEmitter.tick(level, anchor, this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Without a level there is nothing to clean up, so neither index is touched.
        if (blockEntity.getLevel() == null)
            return;
        TrackSpanAnchorIndex.remove(blockEntity);
        // Only the server unregisters from TrackSpanIndex, matching serverTick, which is the only
        // place that registers.
        if (!blockEntity.getLevel().isClientSide())
            TrackSpanIndex.unregister(this);
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // An empty span or an unpowered state writes nothing, and read() treats the missing keys
        // as EMPTY and false.
        if (hasSpan())
            tag.put(keySpan, span.save());
        if (powered)
            tag.putBoolean(keyPowered, true);
        super.write(tag, registries, clientPacket);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        TrackSpan incoming = tag.contains(keySpan, net.minecraft.nbt.Tag.TAG_COMPOUND)
                ? TrackSpan.load(tag.getCompound(keySpan))
                : TrackSpan.EMPTY;
        // The cached path is always dropped here, but anchor index membership is refreshed only
        // when the segments really differ.
        boolean spanChanged = !incoming.segments().equals(span.segments());
        span = incoming;
        cachedPath = null;
        powered = tag.getBoolean(keyPowered);
        if (spanChanged)
            TrackSpanAnchorIndex.refreshMembership(blockEntity);
        super.read(tag, registries, clientPacket);
    }
}
