// Stand-in for Minecraft's DataComponents (host), not the real game.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>() {
        @Override public String toString() { return "minecraft:custom_data"; }
    };
}
