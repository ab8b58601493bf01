// Stand-in for Minecraft's DimensionDataStorage (host); not the real game.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data in memory; saveAll() writes each through its own save, a new storage loads them through the factories. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored;

    public DimensionDataStorage(Map<String, CompoundTag> stored) {
        this.stored = new HashMap<>(stored);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = stored.get(name);
            data = tag != null ? factory.deserializer().apply(tag, null) : factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    public synchronized Map<String, CompoundTag> saveAll() {
        Map<String, CompoundTag> out = new HashMap<>(stored);
        // Every cached entry is written, dirty or not, with null registries; the game writes only
        // dirty data and passes the level's registries.
        cache.forEach((name, data) -> {
            out.put(name, data.save(new CompoundTag(), null));
            data.setDirty(false);
        });
        return out;
    }
}
