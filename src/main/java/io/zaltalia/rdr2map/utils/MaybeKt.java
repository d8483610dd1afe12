package io.zaltalia.rdr2map.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Create a new {@link Outcome} from a nullable type.
 */
public final class MaybeKt {
    @NotNull
    public static final <T> Outcome<T> of(@Nullable T value) {
        return (value == null) ? None.instance : new Some<>(value);
    }
}
