package com.app.core.shared.common.base.support.lib;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int imgLoading = R.id.imgLoading;
    public static final int progress_bar_1 = R.id.progress_bar_1;
}
