// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: builds codecs for records from named fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * One part of a record codec: how to write part F of an O into a record map, and how to read it
 * back. A field builder comes from {@code MapCodec.forGetter}; {@code group(...).apply(...)} joins
 * the fields into a builder for the whole record (F = O), which {@link #create} turns into a Codec.
 */
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> encoder;
    private final Function<Map<?, ?>, F> decoder;

    private RecordCodecBuilder(BiConsumer<O, Map<String, Object>> encoder, Function<Map<?, ?>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>((o, map) -> field.encodeInto(getter.apply(o), map), field::decodeFrom);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                if (value == null) {
                    throw new IllegalArgumentException("Cannot encode a null record");
                }
                Map<String, Object> map = new LinkedHashMap<>();
                record.encoder.accept(value, map);
                return map;
            }

            @Override
            public O decode(Object value) {
                if (!(value instanceof Map<?, ?> map)) {
                    throw new IllegalArgumentException("Expected a record map, got "
                            + (value == null ? "null" : value.getClass().getSimpleName()));
                }
                return record.decoder.apply(map);
            }
        };
    }

    public static final class Instance<O> {
        private Instance() {
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                    RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public static final class P3<O, F1, F2, F3> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;
        private final RecordCodecBuilder<O, F3> f3;

        private P3(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return new RecordCodecBuilder<>(
                    (o, map) -> {
                        f1.encoder.accept(o, map);
                        f2.encoder.accept(o, map);
                        f3.encoder.accept(o, map);
                    },
                    map -> constructor.apply(f1.decoder.apply(map), f2.decoder.apply(map), f3.decoder.apply(map)));
        }
    }

}
