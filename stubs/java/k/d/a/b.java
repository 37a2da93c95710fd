package k.d.a;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/** Stand-in for the obfuscated name of com.bumptech.glide.Glide: u/v/w = with(...), handed on. */
public final class b {
    private b() {
    }

    public static h u(Context context) {
        return new h(Glide.with(context));
    }

    public static h v(Fragment fragment) {
        return new h(Glide.with(fragment));
    }

    public static h w(Activity activity) {
        return new h(Glide.with(activity));
    }
}
