package i.a.a.a;

import androidx.viewpager.widget.ViewPager;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/** Stand-in for the obfuscated name of OverScrollDecoratorHelper: b(pager) = setUpOverScroll, handed on. */
public final class b {
    private b() {
    }

    public static void b(ViewPager viewPager) {
        OverScrollDecoratorHelper.setUpOverScroll(viewPager);
    }
}
