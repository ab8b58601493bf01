// Stand-in for Minecraft's ItemProperties (host); not the real game.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new LinkedHashMap<>()).put(name, property);
    }

    /** Stand-in: the properties registered for an item (printed by the launcher). */
    public static Map<ResourceLocation, ClampedItemPropertyFunction> properties(Item item) {
        return PROPERTIES.getOrDefault(item, Map.of());
    }
}
