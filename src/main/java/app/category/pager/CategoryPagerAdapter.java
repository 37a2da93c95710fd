package app.category.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments.CardPagerFragment;

import h.n.d.p_2;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public final class CategoryPagerAdapter extends p_2 {
    public final String type;
    public final ArrayList<String> categories;
    public final ArrayList<String> titles;

    public CategoryPagerAdapter(FragmentManager fm, String mType, ArrayList<String> mCategory,
                                ArrayList<String> titleList) {
        super(fm, 1);
        this.type = mType;
        this.categories = mCategory;
        this.titles = titleList;
        // m() runs before any page is requested, once the fields are set.
        m();
    }

    @Override
    public int f() {
        // Page count comes from categories; titles must be at least as long, or h() throws for the
        // later pages.
        return this.categories.size();
    }

    @Override
    public CharSequence h(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment w(int position) {
        // Each page gets a fresh fragment whose arguments carry the shared type and that page's
        // category, so they can be read again when the fragment is recreated.
        CardPagerFragment frg = new CardPagerFragment();
        Bundle args = new Bundle();
        args.putString("type", this.type);
        args.putString("category", this.categories.get(position));
        frg.setArguments(args);
        return frg;
    }
}
