package app.prefs

import android.content.Context
import android.content.SharedPreferences

// Called as AppPrefs.x(...) and AppPrefs.instance.x(...) from Kotlin, AppPrefs.INSTANCE.x(...) and
// AppPrefs.instance.x(...) from Java; the "2" forms are the same calls on the same store.
object AppPrefs {
    @JvmField
    val instance: AppPrefs = this

    fun getPreferences(context: Context): SharedPreferences {
        // Mode 0 is MODE_PRIVATE, so the file "app_center" is visible only to this app.
        val sharedPreferences = context.getSharedPreferences("app_center", 0)
        return sharedPreferences
    }

    fun putString(context: Context, key: String, value: String?) {
        // apply() writes to disk asynchronously, but later reads in this process see the value at
        // once.
        getPreferences(context).edit().putString(key, value).apply()
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    fun getString(context: Context, key: String): String? {
        // A missing key yields an empty string, never null.
        return getPreferences(context).getString(key, "")
    }

    // Reports the stored value, or defaultValue when none is stored.
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getPreferences(context).getBoolean(key, defaultValue)
    }

    fun putString2(context: Context, key: String, value: String?) = putString(context, key, value)

    fun putBoolean2(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    fun getString2(context: Context, key: String): String? = getString(context, key)

    fun getBoolean2(context: Context, key: String, defaultValue: Boolean): Boolean = getBoolean(context, key, defaultValue)
}
