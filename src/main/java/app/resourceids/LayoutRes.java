package app.resourceids;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The layout ids its callers use, each pointing at R. */
public final class LayoutRes {
    private LayoutRes() {
    }

    public static final int fragment_image = R.layout.fragment_image;
    public static final int layout_item_app = R.layout.layout_item_app;
    public static final int layout_more_app_item = R.layout.layout_more_app_item;
    // Each further member is public static final int <name> = R.layout.<name>, added as the resource comes into res.
}
