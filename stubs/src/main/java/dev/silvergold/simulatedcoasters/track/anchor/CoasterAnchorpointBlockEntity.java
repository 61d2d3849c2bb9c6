// Stand-in for Simulated Coasters: an anchorpoint's curves to its peers, its leg count and its chain lift, saved and synced.
package dev.silvergold.simulatedcoasters.track.anchor;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.silvergold.simulatedcoasters.track.chainlift.ChainLiftSpanPathCache;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraph;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathGraphSpans;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CoasterAnchorpointBlockEntity extends SmartBlockEntity {
    private static final Set<CoasterAnchorpointBlockEntity> ALL = Collections.newSetFromMap(new WeakHashMap<>());

    private final Map<BlockPos, BezierConnection> curves = new LinkedHashMap<>();
    private int legs;
    private BlockPos liftEndFrom, liftEndTo;
    private double liftEndT;

    public CoasterAnchorpointBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        ALL.add(this);
    }

    public static List<CoasterAnchorpointBlockEntity> loaded(Level level) {
        return ALL.stream().filter(be -> be.getLevel() == level && !be.isRemoved())
            .sorted(Comparator.comparing(CoasterAnchorpointBlockEntity::getBlockPos)).toList();
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CoasterAnchorpointBlockEntity be) {
        if (be.curves.keySet().removeIf(peer -> !(level.getBlockEntity(peer) instanceof CoasterAnchorpointBlockEntity))) {
            ChainLiftSpanPathCache.invalidate();
            be.notifyUpdate();
        }
    }

    public Map<BlockPos, BezierConnection> getAnchorPeerCurvesView() {
        return Collections.unmodifiableMap(curves);
    }

    public int legCount() {
        return legs;
    }

    public void setLegCount(int legs) {
        this.legs = legs;
        notifyUpdate();
    }

    public boolean hasChainLiftShaft() {
        return liftEndFrom != null;
    }

    public void setChainLift(BlockPos endFrom, BlockPos endTo, double endT) {
        liftEndFrom = endFrom;
        liftEndTo = endTo;
        liftEndT = endT;
        notifyUpdate();
    }

    public CoasterPathGraphSpans.SpanPath chainLiftPath() {
        return liftEndFrom == null ? null : liftPath(level, worldPosition, liftEndFrom, liftEndTo, liftEndT);
    }

    /** The path a chain lift from {@code start} to {@code endT} on the edge endFrom-endTo runs, or null. */
    public static CoasterPathGraphSpans.SpanPath liftPath(Level level, BlockPos start, BlockPos endFrom, BlockPos endTo,
                                                          double endT) {
        CoasterPathGraph graph = CoasterPathGraph.of(level);
        CoasterPathEdge edge = graph.find(endFrom, endTo);
        return edge == null ? null : CoasterPathGraphSpans.spanPathFromAnchor(level, graph, start,
            new CoasterPathTrackFrame.GraphHit(edge.bezier().getPosition(endT), edge, endT), 0);
    }

    /** Joins two anchorpoints with a curve (primary at a), its handles along the main horizontal axis between them. */
    public static BezierConnection connect(Level level, BlockPos a, BlockPos b) {
        CoasterAnchorpointBlockEntity first = (CoasterAnchorpointBlockEntity) level.getBlockEntity(a);
        CoasterAnchorpointBlockEntity second = (CoasterAnchorpointBlockEntity) level.getBlockEntity(b);
        Vec3 p0 = railPoint(a), p3 = railPoint(b), d = p3.subtract(p0);
        Vec3 axis = Math.abs(d.x) >= Math.abs(d.z) ? new Vec3(Math.signum(d.x), 0, 0) : new Vec3(0, 0, Math.signum(d.z));
        if (axis.lengthSqr() == 0)
            axis = d.normalize();
        Vec3 handle = axis.scale(d.length() / 3);
        BezierConnection curve = new BezierConnection(Couple.create(a.immutable(), b.immutable()),
            Couple.create(p0, p3), Couple.create(handle, handle.scale(-1)), true);
        first.curves.put(b.immutable(), curve);
        second.curves.put(a.immutable(), curve.secondary());
        ChainLiftSpanPathCache.invalidate();
        first.notifyUpdate();
        second.notifyUpdate();
        return curve;
    }

    public static Vec3 railPoint(BlockPos pos) {
        return Vec3.atCenterOf(pos).add(0, 0.5, 0);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        ChainLiftSpanPathCache.invalidate();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        ListTag list = new ListTag();
        curves.forEach((peer, curve) -> {
            CompoundTag c = curve.write();
            c.putLong("Peer", peer.asLong());
            list.add(c);
        });
        tag.put("Curves", list);
        tag.putInt("Legs", legs);
        if (liftEndFrom != null) {
            tag.putLong("LiftFrom", liftEndFrom.asLong());
            tag.putLong("LiftTo", liftEndTo.asLong());
            tag.putDouble("LiftT", liftEndT);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        curves.clear();
        for (Tag t : tag.getList("Curves", Tag.TAG_COMPOUND))
            if (t instanceof CompoundTag c)
                curves.put(BlockPos.of(c.getLong("Peer")), BezierConnection.read(c));
        legs = tag.getInt("Legs");
        boolean lift = tag.contains("LiftFrom");
        liftEndFrom = lift ? BlockPos.of(tag.getLong("LiftFrom")) : null;
        liftEndTo = lift ? BlockPos.of(tag.getLong("LiftTo")) : null;
        liftEndT = tag.getDouble("LiftT");
        ChainLiftSpanPathCache.invalidate();
    }
}
