// Stand-in for Minecraft's StateDefinition (host), not the real game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties of an owner; states are made on demand and interned (one instance per value combination). */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner; this.properties = List.copyOf(properties); this.factory = factory;
    }

    /** The state whose every property has its first possible value. */
    public S any() {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
        for (Property<?> p : properties) m.put(p, p.getPossibleValues().get(0));
        return state(m);
    }

    /** The interned state for these values (in property order). */
    public S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
        for (Property<?> p : properties) m.put(p, values.get(p));
        return states.computeIfAbsent(Collections.unmodifiableMap(m), k -> factory.apply(owner, k));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... ps) {
            // A property added twice is skipped in this stub, while Minecraft's builder throws on
            // a duplicate name.
            for (Property<?> p : ps) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
