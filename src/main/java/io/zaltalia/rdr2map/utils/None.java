/*
 * Shared outcome for an absent value. MaybeKt.of returns this single instance for null input, and
 * both raw and value return null.
 */
package io.zaltalia.rdr2map.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Represents the lack of a value.
 */
public class None extends Outcome {
    @NotNull
    public static final None instance = new None();

    public None() {
        super();
    }

    @Override
    @Nullable
    public Void raw() {
        return null;
    }

    @Override
    @Nullable
    public Void value() {
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "None";
    }
}
