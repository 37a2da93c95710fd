package app.resources2;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The layout ids its callers use, each pointing at R. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int fragment_image = R.layout.fragment_image;
    public static final int gallery_fullimage_item = R.layout.gallery_fullimage_item;
    // Each further member is public static final int <name> = R.layout.<name>, added as the resource comes into res.

}
