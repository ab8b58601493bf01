// Stand-in for NeoForge's RegisterEvent (host), not the real loader: fired once per registry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import standin.GameRegistry;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return key;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, Supplier<T> value) {
        // A second value under the same id silently replaces the first here, whereas a real
        // registry refuses a duplicate key.
        if (registry == key) GameRegistry.map(key).put(id, value.get());
    }
}
