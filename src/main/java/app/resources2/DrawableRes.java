package app.resources2;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The drawable ids its callers use, each pointing at R. */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int ic_ring = R.drawable.ic_ring;
    public static final int ic_ring_select = R.drawable.ic_ring_select;
}
