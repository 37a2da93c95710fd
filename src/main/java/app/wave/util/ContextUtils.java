package app.wave.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/** A utility class to help with {@link Context}s. */
public final class ContextUtils {

    /**
     * Only checks that the context is non-null and does nothing else.
     */
    public static final void ensureContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
