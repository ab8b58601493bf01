// Stand-in for NeoForge's ModConfigSpec (host), not the real loader: values by name; ModLoader reads the file.
package net.neoforged.neoforge.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> entries;
    private boolean loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> entries) {
        this.entries = entries;
    }

    /** Name -> value, in definition order. */
    public Map<String, ConfigValue<?>> entries() {
        return entries;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded() {
        loaded = true;
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> entries = new LinkedHashMap<>();

        public Builder comment(String... lines) {
            // Ignores the lines and attaches nothing to the next value, unlike NeoForge, which
            // writes them as comments into the config file.
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new LinkedHashMap<>(entries));
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            if (entries.putIfAbsent(name, value) != null) throw new IllegalArgumentException("Config value " + name + " defined twice");
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** A value the spec would reject (out of range) falls back to the default, as a corrected file does. */
        public void set(T value) {
            this.value = value == null || !valid(value) ? defaultValue : value;
        }

        boolean valid(T value) {
            return true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    /** A value that must lie within [min, max]. */
    static class RangedValue<T extends Comparable<T>> extends ConfigValue<T> {
        private final T min;
        private final T max;

        RangedValue(T defaultValue, T min, T max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(T v) {
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, min, max);
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, min, max);
        }
    }
}
