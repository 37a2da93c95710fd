package app.common.core.base.main.shared.support.lib;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int imgForeground = R.id.imgForeground;
    public static final int layoutLock = R.id.layoutLock;
    public static final int mainLayout = R.id.mainLayout;
    public static final int progressContent = R.id.progressContent;
}
