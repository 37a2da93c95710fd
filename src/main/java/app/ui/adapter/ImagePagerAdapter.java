/*
 * Gives a pager one page per image path, each an ImageFragment made from that path. The path list
 * is held by reference, so the page count follows its current size.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvetor.animation.maker.video.effect.myadslibrary.fargments.ImageFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<String> imagePaths;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imagePaths) {
        super(fm);
        this.imagePaths = imagePaths;
    }

    // number of pages
    @Override
    public int getCount() {
        // Read fresh each time, so after the list changes the pager needs notifyDataSetChanged to
        // see it.
        return imagePaths.size();
    }

    // fragment shown for a page
    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(imagePaths.get(position));
    }
}
