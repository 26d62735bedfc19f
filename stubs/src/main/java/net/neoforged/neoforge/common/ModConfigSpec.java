// Stand-in for NeoForge's ModConfigSpec: a config spec built with push/pop, comment and define, read by ModConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The values of one config file, each under its section path. {@link #load} takes the values from a
 * parsed file (correcting the bad ones to their defaults); {@link #toConfig} gives the file to write.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Sets every value from {@code source}: a missing key, a value of the wrong type or one out of
     * range gets the default. Returns the dotted paths that were corrected (empty when the source
     * was fine as it is).
     */
    public List<String> load(UnmodifiableConfig source) {
        List<String> corrected = new ArrayList<>();
        for (ConfigValue<?> value : values) {
            if (!value.accept(lookup(source, value.path))) {
                corrected.add(String.join(".", value.path));
            }
        }
        return corrected;
    }

    /** The current values (defaults if never loaded) with their comments, in definition order, as TOML tables by section. */
    public CommentedConfig toConfig() {
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.get());
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        return config;
    }

    private static Object lookup(UnmodifiableConfig config, List<String> path) {
        Object current = config;
        for (String key : path) {
            if (!(current instanceof UnmodifiableConfig section)) {
                return null;
            }
            current = section.getRaw(List.of(key));
        }
        return current;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<String> pendingComment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Opens a section (a TOML table) inside the current one. */
        public Builder push(String name) {
            section.addAll(split(name));
            return this;
        }

        /** Closes the innermost section. */
        public Builder pop() {
            if (section.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * Lines for the comment of the next value defined, wherever it is defined. Several calls
         * before one define add up, in order.
         */
        public Builder comment(String... lines) {
            pendingComment.addAll(Arrays.asList(lines));
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, takeComment(null)));
        }

        /** Any value of the default's class is accepted (e.g. any string for a String default). */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            if (defaultValue == null) {
                throw new IllegalArgumentException("No default for " + path);
            }
            return add(new ConfigValue<>(path(path), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            return add(new IntValue(path(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            return add(new DoubleValue(path(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private static void checkRange(String path, double defaultValue, double min, double max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Bad range for " + path + ": " + defaultValue + " not in " + min + " ~ " + max);
            }
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(section);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment(String extraLine) {
            List<String> lines = new ArrayList<>(pendingComment);
            pendingComment.clear();
            if (extraLine != null) {
                lines.add(extraLine);
            }
            return lines.isEmpty() ? null : String.join("\n", lines);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values) {
                if (other.path.equals(value.path)) {
                    throw new IllegalArgumentException("Defined twice: " + String.join(".", value.path));
                }
            }
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        private final T defaultValue;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /**
         * The value loaded from the file. Before the spec's file is loaded this returns the
         * default (the real loader throws there instead; the stand-in keeps it simple).
         */
        public T get() {
            T current = value;
            return current != null ? current : defaultValue;
        }

        /** The file's value as T, or null when it is missing, of the wrong type or out of range. */
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : null;
        }

        /** Takes the file's value; false (and the default is taken) when it is not valid. */
        boolean accept(Object raw) {
            T converted = raw == null ? null : convert(raw);
            value = converted != null ? converted : defaultValue;
            return converted != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            // TOML integers are read as Integer or Long; fractions are the wrong type.
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            long number = ((Number) raw).longValue();
            return number >= min && number <= max ? (int) number : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            // Any TOML number will do (an integer such as 1 reads as 1.0).
            if (!(raw instanceof Number number)) {
                return null;
            }
            double d = number.doubleValue();
            return d >= min && d <= max ? d : null;
        }
    }
}
