/*
 * Ten view-id constants, each copying the R.id value of the same name, so callers can reference
 * the ids through this class.
 */
package app.resourceids;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class IdRes {
    private IdRes() {
    }

    public static final int ad_lable = R.id.ad_lable;
    public static final int appName = R.id.appName;
    public static final int btnInstall = R.id.btnInstall;
    public static final int cl_retry = R.id.cl_retry;
    /**
     * constraintLayout3 and progressBar also appear in app.resources.ViewIds, and both classes
     * read the same R.id fields.
     */
    public static final int constraintLayout3 = R.id.constraintLayout3;
    public static final int imgAppIcon = R.id.imgAppIcon;
    public static final int imgShowImage = R.id.imgShowImage;
    public static final int progressBar = R.id.progressBar;
    public static final int progressBar2 = R.id.progressBar2;
    public static final int txtAppName = R.id.txtAppName;
}
