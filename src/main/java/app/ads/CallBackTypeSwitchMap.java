/*
 * Maps each AppOpenManager.CallBackType constant, by its ordinal, to a small case number: DISMISS
 * gives 1, ERROR gives 2, and every other constant stays 0 because new int arrays start zeroed.
 * The static block fills both arrays with the same values once, when the class first loads.
 */
package app.ads;

import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.AppOpenManager;

public final class CallBackTypeSwitchMap {
    public static final int[] $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType = new int[AppOpenManager.CallBackType.values().length];
    public static final int[] $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType$;

    static {
        AppOpenManager.CallBackType dismiss = AppOpenManager.CallBackType.DISMISS;
        $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType[dismiss.ordinal()] = 1;
        AppOpenManager.CallBackType error = AppOpenManager.CallBackType.ERROR;
        $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType[error.ordinal()] = 2;
        // The second array has the same size, so any ordinal that is valid for one array is valid
        // for the other.
        $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType$ = new int[AppOpenManager.CallBackType.values().length];
        $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType$[dismiss.ordinal()] = 1;
        $SwitchMap$com$name$photo$birthday$cake$quotes$frame$editor$utility$AppOpenManager$CallBackType$[error.ordinal()] = 2;
    }
}
