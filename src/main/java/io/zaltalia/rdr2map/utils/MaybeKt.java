package io.zaltalia.rdr2map.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * Create a new {@link Outcome} from a nullable type.
 */
@Metadata(
        mv = {1, 8, 0},
        k = 2,
        d1 = {"\u0000\u000e\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a#\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002\"\b\b\u0000\u0010\u0001*\u00020\u0000*\u0004\u0018\u00018\u0000¢\u0006\u0004\b\u0003\u0010\u0004¨\u0006\u0005"},
        d2 = {"", "T", "Lio/zaltalia/rdr2map/utils/e0;", "a", "(Ljava/lang/Object;)Lio/zaltalia/rdr2map/utils/e0;", "app_sonsOfTheForestRelease"}
)
public final class MaybeKt {
    @NotNull
    public static final <T> Outcome<T> of(@Nullable T $this$of) {
        return ($this$of == null) ? None.instance : new Some<>($this$of);
    }
}
