package app.resources2;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class IdRes {
    private IdRes() {
    }

    public static final int adapterImage = R.id.adapterImage;
    public static final int imgShowImage = R.id.imgShowImage;
    public static final int progressBar = R.id.progressBar;
    public static final int progressBar2 = R.id.progressBar2;
}
