// Stand-in for Minecraft's primitive tags (host), not the real game: one class for numbers and strings.
package net.minecraft.nbt;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) { this.id = id; this.value = value; }

    boolean numeric() { return value instanceof Number; }
    Number number() { return value instanceof Number n ? n : 0; }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof ValueTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() {
        String suffix = id == TAG_BYTE ? "b" : id == TAG_LONG ? "L" : id == TAG_FLOAT ? "f" : id == TAG_DOUBLE ? "d" : "";
        // Escapes only double quotes; the game also escapes backslashes.
        return id == TAG_STRING ? '"' + ((String) value).replace("\"", "\\\"") + '"' : value + suffix;
    }
}
