// Stand-in for Minecraft: a keyed NBT compound; typed getters give Minecraft's defaults when absent or mistyped.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /** Tags, or boxed primitives and strings standing for the primitive tags. */
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean contains(String key, int type) {
        Object v = values.get(key);
        byte id = v instanceof Tag t ? t.getId() : v instanceof Byte ? TAG_BYTE : v instanceof Short ? TAG_SHORT
                : v instanceof Integer ? TAG_INT : v instanceof Long ? TAG_LONG : v instanceof Float ? TAG_FLOAT
                : v instanceof Double ? TAG_DOUBLE : v instanceof String ? TAG_STRING : TAG_END;
        return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    public void remove(String key) { values.remove(key); }

    public Tag put(String key, Tag tag) { return values.put(key, tag) instanceof Tag old ? old : null; }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    /**
     * Reading a float or double as an int truncates toward zero here, but Minecraft's numeric tags
     * floor: -1.5 gives -1 here, not -2.
     */
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
