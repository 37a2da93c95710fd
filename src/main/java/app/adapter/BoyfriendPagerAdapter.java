/*
 * Supplies a view pager with one BoyfriendFragment per inner list of strings, taking each page's
 * tab title from the name array at the same index.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BoyfriendFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class BoyfriendPagerAdapter extends FragmentStatePagerAdapter {
  public final ArrayList<ArrayList<String>> resolutionModels;
  public final String[] catNames;

  public BoyfriendPagerAdapter(FragmentManager fm, ArrayList<ArrayList<String>> mResolutionModelList,
      String[] catName) {
    // A null manager fails here with NullPointerException, and this behavior flag lets only the
    // visible page reach the resumed state.
    super(Objects.requireNonNull(fm), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.resolutionModels = mResolutionModelList;
    this.catNames = catName;
  }

  @Override
  public int getCount() {
    return this.resolutionModels.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // catNames is indexed in step with resolutionModels, so a shorter array throws
    // ArrayIndexOutOfBoundsException for the later pages.
    return this.catNames[position];
  }

  @Override
  public Fragment getItem(int position) {
    // A new fragment is built on every call, since the state adapter may drop off-screen pages and
    // ask for them again.
    return new BoyfriendFragment(this.resolutionModels.get(position));
  }
}
