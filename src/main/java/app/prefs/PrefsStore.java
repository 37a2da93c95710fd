/*
 * Wraps the private "my_pref" SharedPreferences file with typed accessors for an image, a selected
 * image, a reload flag, the device width and height, two counters and a review-visit marker. The
 * constructor creates one Editor, and every setter shares it. Each setter saves its value as soon
 * as it is called.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        this.editor = edit;
    }

    public final void setImage(String image) {
        this.editor.putString("image", image);
        // commit writes synchronously on the calling thread, so the value is on disk by the time
        // the call returns.
        this.editor.commit();
    }

    public final String getImage() {
        // This returns null until setImage has stored a value.
        return this.preferences.getString("image", null);
    }

    public final void setSelectedImage(String image) {
        this.editor.putString("selected_image", image);
        this.editor.commit();
    }

    public final String getSelectedImage() {
        return this.preferences.getString("selected_image", null);
    }

    public final boolean isReloaded() {
        // isReloaded and getReloaded read the same key, and both default to false.
        return this.preferences.getBoolean("isReloaded", false);
    }

    public final void setReloaded(boolean reloaded) {
        this.editor.putBoolean("isReloaded", reloaded);
        this.editor.commit();
    }

    // Read back by the callers that write it as a property (reloaded = ...).
    public final boolean getReloaded() {
        return this.preferences.getBoolean("isReloaded", false);
    }

    public final void setDeviceWidth(int width) {
        this.editor.putInt("device_width", width);
        this.editor.commit();
    }

    public final int getDeviceWidth() {
        // This returns 0 when no width has been stored yet.
        return this.preferences.getInt("device_width", 0);
    }

    public final void setDeviceHeight(int height) {
        this.editor.putInt("device_height", height);
        this.editor.commit();
    }

    public final int getDeviceHeight() {
        return this.preferences.getInt("device_height", 0);
    }

    public final void setCount(int count) {
        this.editor.putInt("count", count);
        this.editor.commit();
    }

    public final int getCount() {
        return this.preferences.getInt("count", 0);
    }

    public final void setForegroundCount(int count) {
        // Unlike the other setters, this uses apply, which writes to disk in the background,
        // although reads through preferences see the new value at once.
        this.editor.putInt("foreground_count", count).apply();
    }

    public final int getForegroundCount() {
        return this.preferences.getInt("foreground_count", 0);
    }

    public final void setVisitReviewPlay() {
        // The stored string is always the same, so getVisitReviewPlay returns either null or
        // "visit_play", which makes it a one-way flag.
        this.editor.putString("visit_review_play", "visit_play");
        this.editor.commit();
    }

    public final String getVisitReviewPlay() {
        return this.preferences.getString("visit_review_play", null);
    }
}
