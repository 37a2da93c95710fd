package app.resourceids;

/** The layout ids its callers use, each pointing at R. */
public final class LayoutRes {
    private LayoutRes() {
    }

    // Each member is public static final int <name> = R.layout.<name>, added as the resource comes into res.
    public static final int fragment_image = com.veldara.photo.birthday.cake.quotes.frame.editor.R.layout.fragment_image;
    public static final int layout_item_app = com.veldara.photo.birthday.cake.quotes.frame.editor.R.layout.layout_item_app;
    public static final int layout_more_app_item = com.veldara.photo.birthday.cake.quotes.frame.editor.R.layout.layout_more_app_item;
}
