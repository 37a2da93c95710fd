/*
 * Supplies one fragment per title to a ViewPager, and the title array fixes both the page count
 * and the kind of each page.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment.DigitalQuoteFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment.DigitalWishFragment;

public final class WishPagerAdapter extends FragmentStatePagerAdapter {
    public final String[] titles;

    // Number of pages.
    @Override
    public int getCount() {
        return this.titles.length;
    }

    public WishPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and
        // off-screen pages stay started.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    // Fragment shown for the page at the given position.
    @Override
    public Fragment getItem(int position) {
        // For example, titles {"cake","quote"} give a DigitalWishFragment built from "cake" and
        // then a DigitalQuoteFragment.
        if ("quote".equals(this.titles[position])) {
            return new DigitalQuoteFragment();
        }
        return DigitalWishFragment.Companion.newInstance(this.titles[position]);
    }
}
