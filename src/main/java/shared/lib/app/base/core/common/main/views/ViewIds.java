package shared.lib.app.base.core.common.main.views;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int back_img = R.id.back_img;
    public static final int viewpagerQuote = R.id.viewpagerQuote;
    public static final int viewpagertab = R.id.viewpagertab;
}
