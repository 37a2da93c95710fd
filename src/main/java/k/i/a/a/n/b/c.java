package k.i.a.a.n.b;

import android.app.Activity;

import com.image.gallery.imagepicker.ImagePicker;

/** The picker's builder under the obfuscated name and members the cake editor calls. */
public class c extends ImagePicker.Builder {
    public c(Activity activity) {
        super(activity);
    }

    public static c a(Activity activity) {
        return new c(activity);
    }

    public c c(boolean folderMode) {
        setFolderMode(folderMode);
        return this;
    }

    public c d(String title) {
        setFolderTitle(title);
        return this;
    }

    public c h(boolean multipleMode) {
        setMultipleMode(multipleMode);
        return this;
    }

    public c e(int maxSize) {
        setMaxSize(maxSize);
        return this;
    }

    public c g(int spanCount) {
        setSpanCount(spanCount);
        return this;
    }

    public c b(String color) {
        setBackgroundColor(color);
        return this;
    }

    public c a(boolean freeStyleCrop) {
        setFreeStyleCrop(freeStyleCrop);
        return this;
    }

    public c i(int requestCode) {
        setRequestCode(requestCode);
        return this;
    }

    public c f(boolean showGrid) {
        setShowGrid(showGrid);
        return this;
    }

    public void j() {
        start();
    }
}
