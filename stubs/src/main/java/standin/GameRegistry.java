// Stand-in for the game's registries (host), not the real game: id -> object maps filled by Blocks/Items and RegisterEvent.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class GameRegistry {
    public static final Map<ResourceLocation, Block> BLOCKS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, Item> ITEMS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, BlockEntityType<?>> BLOCK_ENTITY_TYPES = new LinkedHashMap<>();
    public static final Map<ResourceLocation, MenuType<?>> MENU_TYPES = new LinkedHashMap<>();

    /** The map of a registry key (block, item, block_entity_type, menu). */
    @SuppressWarnings("unchecked")
    public static Map<ResourceLocation, Object> map(ResourceKey<?> registry) {
        // Only the key's path picks the map, so its namespace is ignored, whereas the game looks
        // registries up by the full key.
        Map<?, ?> m = switch (registry.location().getPath()) {
            case "block" -> BLOCKS;
            case "item" -> ITEMS;
            case "block_entity_type" -> BLOCK_ENTITY_TYPES;
            case "menu" -> MENU_TYPES;
            default -> throw new IllegalArgumentException("no stand-in registry " + registry);
        };
        return (Map<ResourceLocation, Object>) m;
    }

    /** The id an object was registered under, or null. */
    public static ResourceLocation idOf(Object o) {
        for (Map<ResourceLocation, ?> m : List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, MENU_TYPES))
            for (var e : m.entrySet()) if (e.getValue() == o) return e.getKey();
        return null;
    }

    private GameRegistry() {}
}
