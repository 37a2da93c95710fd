/*
 * Gives callers in this package nineteen view-id constants, each copying the R.id value of the
 * same name, so ViewIds.edtDay and R.id.edtDay hold the same int. The class holds nothing but
 * these constants.
 */
package app;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/** The view ids its callers look up here, each pointing at R. */
public final class ViewIds {
    private ViewIds() {
    }

    /**
     * Each name must match its R.id field exactly, so removing or renaming an id in the layout XML
     * stops this line compiling until the name here is changed to match.
     */
    public static final int btnAddReminder = R.id.btnAddReminder;
    public static final int btnClear = R.id.btnClear;
    public static final int cstAddReminder = R.id.cstAddReminder;
    public static final int cstDelete = R.id.cstDelete;
    public static final int edtDay = R.id.edtDay;
    public static final int edtMonth = R.id.edtMonth;
    public static final int edtReminderName = R.id.edtReminderName;
    public static final int edtYear = R.id.edtYear;
    public static final int errorText = R.id.errorText;
    public static final int errorTextName = R.id.errorTextName;
    public static final int icLock = R.id.icLock;
    public static final int imgSticker1 = R.id.imgSticker1;
    public static final int layoutAddReminder = R.id.layoutAddReminder;
    public static final int layoutReminderList = R.id.layoutReminderList;
    public static final int progressBar1 = R.id.progressBar1;
    public static final int recyclerReminder = R.id.recyclerReminder;
    public static final int selectedView = R.id.selectedView;
    public static final int txtAddReminder = R.id.txtAddReminder;
    public static final int txtDelete = R.id.txtDelete;
}
