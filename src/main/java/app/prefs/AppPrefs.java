package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    public static final AppPrefs instance = new AppPrefs();

    public final SharedPreferences getPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE, so the file "app_center" is visible only to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_center", 0);
        return sharedPreferences;
    }

    public final void putString(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but later reads in this process see the value at
        // once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public final void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public final String getString(Context context, String key) {
        // A missing key yields an empty string, never null.
        return getPreferences(context).getString(key, "");
    }

    // Reports the stored value, or defaultValue when none is stored.
    public final boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
