package app.shared.res.ui.view.layout.id.holder;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int cakeImage = R.id.cakeImage;
    public static final int originalImage = R.id.originalImage;
    public static final int progressLoadStory = R.id.progressLoadStory;
}
