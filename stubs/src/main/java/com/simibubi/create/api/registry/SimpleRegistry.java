// Stand-in for Create's SimpleRegistry (host), not the real mod.
package com.simibubi.create.api.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Values per key; a key without its own value asks the providers in order. */
public interface SimpleRegistry<K, V> {
    void register(K object, V value);

    void registerProvider(Provider<K, V> provider);

    @Nullable V get(K object);

    static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>() {
            private final Map<K, V> values = new ConcurrentHashMap<>();
            private final List<Provider<K, V>> providers = new CopyOnWriteArrayList<>();

            @Override public void register(K object, V value) {
                if (values.putIfAbsent(object, value) != null) throw new IllegalArgumentException("Already registered: " + object);
            }

            @Override public void registerProvider(Provider<K, V> provider) { providers.add(provider); }

            @Override public V get(K object) {
                V v = values.get(object);
                for (int i = 0; v == null && i < providers.size(); i++) v = providers.get(i).get(object);
                return v;
            }
        };
    }

    @FunctionalInterface
    interface Provider<K, V> {
        @Nullable V get(K object);

        static <V> Provider<Block, V> forBlockTag(TagKey<Block> tag, V value) {
            return block -> block.defaultBlockState().is(tag) ? value : null;
        }
    }
}
