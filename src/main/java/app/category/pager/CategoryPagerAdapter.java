/*
 * Builds one CardPagerFragment per category for a view pager, handing it the shared type and that
 * page's category through its argument bundle. Tab titles come from a parallel list at the same
 * index.
 */
package app.category.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments.CardPagerFragment;

import java.util.ArrayList;

/**
 * Turns off lint's WrongConstant check for the whole class, including the behavior flag passed to
 * the superclass constructor.
 */
@SuppressLint("WrongConstant")
public final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public final String type;
    public final ArrayList<String> categories;
    public final ArrayList<String> titles;

    public CategoryPagerAdapter(FragmentManager fm, String mType, ArrayList<String> mCategory,
                                ArrayList<String> titleList) {
        // With this flag only the page on screen is resumed, and pages next to it stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.type = mType;
        this.categories = mCategory;
        this.titles = titleList;
        // notifyDataSetChanged() runs before any page is requested, once the fields are set.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Page count comes from categories; titles must be at least as long, or getPageTitle() throws for the
        // later pages.
        return this.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Values go in the argument bundle rather than a constructor, so the framework can restore
        // them when it recreates the fragment with its no-argument constructor.
        CardPagerFragment frg = new CardPagerFragment();
        Bundle args = new Bundle();
        args.putString("type", this.type);
        // Each page gets only its own category string, and every page gets the same type.
        args.putString("category", this.categories.get(position));
        frg.setArguments(args);
        return frg;
    }
}
