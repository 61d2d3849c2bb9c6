// Stand-in for Create: a cubic Bezier track curve between two anchorpoints, seen from one end (primary) or the other.
package com.simibubi.create.content.trains.track;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * Carries no normals, girder flag or track material, unlike Create's connection, which holds and
 * saves all three, so the tag written here lacks them too.
 */
public class BezierConnection {
    public final Couple<BlockPos> bePositions;
    /** Curve end points; handles are start + axis (axes hold the full handle vectors). */
    public final Couple<Vec3> starts;
    public final Couple<Vec3> axes;
    private final boolean primary;
    private double length = -1;

    public BezierConnection(Couple<BlockPos> bePositions, Couple<Vec3> starts, Couple<Vec3> axes, boolean primary) {
        this.bePositions = bePositions;
        this.starts = starts;
        this.axes = axes;
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }

    public BezierConnection secondary() {
        return new BezierConnection(Couple.create(bePositions.getSecond(), bePositions.getFirst()),
            Couple.create(starts.getSecond(), starts.getFirst()), Couple.create(axes.getSecond(), axes.getFirst()), !primary);
    }

    public Vec3 getPosition(double t) {
        Vec3 p0 = starts.getFirst(), p3 = starts.getSecond();
        Vec3 p1 = p0.add(axes.getFirst()), p2 = p3.add(axes.getSecond());
        double u = 1 - t;
        return p0.scale(u * u * u).add(p1.scale(3 * u * u * t)).add(p2.scale(3 * u * t * t)).add(p3.scale(t * t * t));
    }

    public double getLength() {
        if (length < 0) {
            double sum = 0;
            Vec3 prev = getPosition(0);
            for (int i = 1; i <= 64; i++) {
                Vec3 p = getPosition(i / 64.0);
                sum += p.distanceTo(prev);
                prev = p;
            }
            length = sum;
        }
        return length;
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("From", bePositions.getFirst().asLong());
        tag.putLong("To", bePositions.getSecond().asLong());
        putVec(tag, "S0", starts.getFirst());
        putVec(tag, "S1", starts.getSecond());
        putVec(tag, "A0", axes.getFirst());
        putVec(tag, "A1", axes.getSecond());
        tag.putBoolean("Primary", primary);
        return tag;
    }

    public static BezierConnection read(CompoundTag tag) {
        return new BezierConnection(Couple.create(BlockPos.of(tag.getLong("From")), BlockPos.of(tag.getLong("To"))),
            Couple.create(getVec(tag, "S0"), getVec(tag, "S1")), Couple.create(getVec(tag, "A0"), getVec(tag, "A1")),
            tag.getBoolean("Primary"));
    }

    private static void putVec(CompoundTag tag, String key, Vec3 v) {
        tag.putDouble(key + "x", v.x);
        tag.putDouble(key + "y", v.y);
        tag.putDouble(key + "z", v.z);
    }

    private static Vec3 getVec(CompoundTag tag, String key) {
        return new Vec3(tag.getDouble(key + "x"), tag.getDouble(key + "y"), tag.getDouble(key + "z"));
    }
}
