// Stand-in for Mojang's DataFixerUpper MapCodec: a required named field of a record.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** Puts the encoded value under this field's name. */
    public void encodeInto(A value, Map<String, Object> record) {
        if (value == null) {
            throw new IllegalArgumentException("Field '" + name + "' is null");
        }
        record.put(name, codec.encode(value));
    }

    /** Reads this field from a record map; fails if the key is missing or the value does not fit. */
    public A decodeFrom(Map<?, ?> record) {
        if (!record.containsKey(name) || record.get(name) == null) {
            throw new IllegalArgumentException("Missing required field '" + name + "'");
        }
        try {
            return codec.decode(record.get(name));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
        }
    }
}
