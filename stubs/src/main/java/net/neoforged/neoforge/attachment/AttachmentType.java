// Stand-in for NeoForge's AttachmentType: a default, an optional codec or NBT serializer, and copyOnDeath.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean nbt;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.nbt = builder.nbt;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue, false); }

    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> defaultValue) { return new Builder<>(defaultValue, true); }

    T createDefault() { return defaultValue.get(); }

    public boolean isSerializable() { return codec != null || nbt; }
    public boolean copyOnDeath() { return copyOnDeath; }

    /** The host's part: a plain value (codec) or a tag (NBT) to save. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object write(Object value) {
        // Both NBT calls get the fixed RegistryAccess.INSTANCE, where NeoForge passes the provider
        // of the level being saved or loaded.
        if (nbt) return ((INBTSerializable) value).serializeNBT(RegistryAccess.INSTANCE);
        return codec.encode((T) value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T read(Object saved) {
        if (nbt) {
            T value = defaultValue.get();
            ((INBTSerializable) value).deserializeNBT(RegistryAccess.INSTANCE, (Tag) saved);
            return value;
        }
        return codec.decode(saved);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private final boolean nbt;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue, boolean nbt) {
            this.defaultValue = defaultValue;
            this.nbt = nbt;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * No check here; NeoForge's builder throws IllegalStateException when copyOnDeath is
         * called without a serializer.
         */
        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
