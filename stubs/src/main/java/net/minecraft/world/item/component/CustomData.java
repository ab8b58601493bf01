// Stand-in for Minecraft's CustomData (host), not the real game.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** An immutable wrapper of a tag: of() and copyTag() copy. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }

    @Override public boolean equals(Object o) { return o instanceof CustomData c && c.tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}
