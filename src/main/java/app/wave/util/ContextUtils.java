package app.wave.util;

import android.content.Context;

import q.p.c.i_2;

/** A utility class to help with {@link Context}s. */
public final class ContextUtils {

    /**
     * Only checks that the context is non-null and does nothing else.
     */
    public static final void ensureContext(Context context) {
        i_2.f(context, "context");
    }
}
