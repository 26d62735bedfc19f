// Stand-in for Mojang's DataFixerUpper Codec: converts values to and from plain Java values
// (Map<String,Object> for records and maps, Integer/Long for numbers, String).
package com.mojang.serialization;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    /** Turns a value into its plain Java form. */
    Object encode(A value);

    /** Reads a value back from its plain Java form; throws IllegalArgumentException if it does not fit. */
    A decode(Object value);

    Codec<Integer> INT = simple("INT", v -> v, v -> {
        long l = Codec.integral(v, "an int");
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Value out of int range: " + l);
        }
        return (int) l;
    });

    Codec<Long> LONG = simple("LONG", v -> v, v -> Codec.integral(v, "a long"));

    Codec<String> STRING = simple("STRING", v -> v, v -> {
        if (v instanceof String s) return s;
        throw new IllegalArgumentException("Expected a string, got " + Codec.describe(v));
    });

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return simple(toString(), s -> base.encode(from.apply(s)), v -> to.apply(base.decode(v)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    /**
     * Encodes a map as a Map of encoded keys to encoded values and decodes it back into a mutable
     * HashMap. As in a saved tag, each key must encode to a string.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return simple("Map<" + keyCodec + ", " + valueCodec + ">", map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                Object key = keyCodec.encode(e.getKey());
                if (!(key instanceof String name)) {
                    throw new IllegalArgumentException("Map key is not a string: " + describe(key));
                }
                out.put(name, valueCodec.encode(e.getValue()));
            }
            return out;
        }, v -> {
            if (!(v instanceof Map<?, ?> in)) {
                throw new IllegalArgumentException("Expected a map, got " + describe(v));
            }
            Map<K, V> out = new HashMap<>();
            for (Map.Entry<?, ?> e : in.entrySet()) {
                out.put(keyCodec.decode(e.getKey()), valueCodec.decode(e.getValue()));
            }
            return out;
        });
    }

    private static <A> Codec<A> simple(String name, Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object value) {
                return decoder.apply(value);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    private static long integral(Object v, String what) {
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number n) {
            try {
                return new BigDecimal(n.toString()).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new IllegalArgumentException("Expected " + what + ", got " + describe(v), e);
            }
        }
        throw new IllegalArgumentException("Expected " + what + ", got " + describe(v));
    }

    private static String describe(Object v) {
        return v == null ? "null" : "'" + v + "' (" + v.getClass().getSimpleName() + ")";
    }
}
