package h.n.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Stand-in for the obfuscated name of androidx.fragment.app.FragmentPagerAdapter: subclasses give
 * f() (count), w(position) (page) and h(position) (title); the real adapter does the rest.
 */
public abstract class m_2 extends FragmentPagerAdapter {
    @SuppressWarnings("deprecation")
    public m_2(FragmentManager fm) {
        super(fm);
    }

    public abstract int f();

    public abstract Fragment w(int position);

    public CharSequence h(int position) {
        return null;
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
