// Stand-in for Minecraft's CompoundTag (host), not the real game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order; the game's compound uses a HashMap, so key order there is not fixed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    /** Deep copy. */
    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof ValueTag v && v.numeric());
    }
    @Nullable public Tag get(String key) { return tags.get(key); }
    @Nullable public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void remove(String key) { tags.remove(key); }

    private void putValue(String key, byte id, Object v) { tags.put(key, new ValueTag(id, v)); }
    private Number num(String key) { return tags.get(key) instanceof ValueTag v ? v.number() : 0; }

    public void putBoolean(String key, boolean v) { putValue(key, TAG_BYTE, (byte) (v ? 1 : 0)); }
    public void putInt(String key, int v) { putValue(key, TAG_INT, v); }
    public void putLong(String key, long v) { putValue(key, TAG_LONG, v); }
    public void putFloat(String key, float v) { putValue(key, TAG_FLOAT, v); }
    public void putDouble(String key, double v) { putValue(key, TAG_DOUBLE, v); }
    public void putString(String key, String v) { putValue(key, TAG_STRING, v); }
    /** Stand-in: kept as its text form. */
    public void putUUID(String key, UUID u) { putString(key, u.toString()); }

    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }
    public int getInt(String key) { return num(key).intValue(); }
    public long getLong(String key) { return num(key).longValue(); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public String getString(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : ""; }
    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
