package h.n.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Stand-in for the obfuscated name of androidx.fragment.app.FragmentStatePagerAdapter: subclasses
 * give f() (count), w(position) (page) and h(position) (title); the real adapter does the rest.
 */
public abstract class p_2 extends FragmentStatePagerAdapter {
    @SuppressWarnings("deprecation")
    public p_2(FragmentManager fm) {
        super(fm);
    }

    public p_2(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public abstract int f();

    public abstract Fragment w(int position);

    public CharSequence h(int position) {
        return null;
    }

    public void m() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return f();
    }

    @Override
    public Fragment getItem(int position) {
        return w(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return h(position);
    }
}
