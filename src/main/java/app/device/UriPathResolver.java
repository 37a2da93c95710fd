/*
 * Looks up the file-system path behind a content Uri. It asks the Uri's provider for the single
 * "_data" column and returns the string in the first row. A null Uri, or a query that returns no
 * cursor, ends in a NullPointerException. The cursor is closed on every exit path.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class UriPathResolver {
    public static final UriPathResolver instance = new UriPathResolver();

    public final String resolvePath(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        String str = "_data";
        Cursor cursor = null;
        try {
            String[] strArr = {str};
            ContentResolver contentResolver = context.getContentResolver();
            if (uri == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                cursor = contentResolver.query(uri, strArr, null, null, null);
                if (cursor != null) {
                    // Throws IllegalArgumentException if the provider's result has no "_data"
                    // column.
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow(str);
                    // The boolean result is ignored, so an empty result set is not checked before
                    // the read below.
                    cursor.moveToFirst();
                    return cursor.getString(columnIndexOrThrow);
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } finally {
            // Runs after both the return and any exception, so the cursor opened by the query is
            // released either way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
