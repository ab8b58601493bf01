// Stand-in for Minecraft's Holder (host), not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean is(ResourceKey<T> key);
    boolean is(TagKey<T> tag);
}
