package app.resources;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The drawable ids its callers use, each pointing at R. */
public final class AppDrawables {
    private AppDrawables() {
    }

    public static final int corrupt_file = R.drawable.corrupt_file;
    // Each further member is public static final int <name> = R.drawable.<name>, added as the resource comes into res.
    // Each member is public static final int <name> = R.drawable.<name>, added as the resource comes into res.
}
