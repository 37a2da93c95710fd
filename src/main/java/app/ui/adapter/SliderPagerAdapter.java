package app.ui.adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.MoreAppItem;

import com.solvetor.animation.maker.video.effect.myadslibrary.fargments.FragmentSlider;

import java.util.ArrayList;
import java.util.Random;

/**
 * Three-page slider. When not animated, each page shows a random item, with no repeats within one
 * pass from page 0.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<MoreAppItem> items;
    public boolean animated;
    public int currentPosition;
    /**
     * This static field is shadowed by a new local Random in getItem.
     */
    private static Random random = new Random();
    public ArrayList<Integer> shownPositions = new ArrayList<>();



    // fragment shown for a page
    @Override
    public Fragment getItem(int position) {
        if (!animated){
            // Page 0 starts a new pass, clearing the record of items already shown.
            if (position == 0) {
                currentPosition = 0;
                shownPositions.clear();
            }
            if (shownPositions.size() >= items.size()) {
                shownPositions.clear();
            }
            // pick a random app that was not shown yet in this round
            int randomNum;
            Random random = new Random();
            // With an empty list, nextInt(0) throws IllegalArgumentException.
            randomNum = random.nextInt((items.size() - 0)) + 0;
            boolean repeated = shownPositions.contains(Integer.valueOf(randomNum));
            if (repeated) {
                // An unshown index always exists here, as the record is reset once every index
                // has been shown, so this loop ends.
                while (repeated) {
                    randomNum = random.nextInt((items.size() - 0)) + 0;
                    repeated = shownPositions.contains(Integer.valueOf(randomNum));
                }
                currentPosition = randomNum;
                shownPositions.add(Integer.valueOf(randomNum));
            } else {
                currentPosition = randomNum;
                shownPositions.add(Integer.valueOf(randomNum));
            }
        }else {
            // In animated mode, the page position is used directly and no item data is added to
            // the bundle.
            currentPosition = position;
        }
        Log.d("SliderAdepter" , "getItem: position = " + position + " number = " + currentPosition);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isAnim" , animated);
        if (!animated) {
            // The icon and full-image keys both get getImage().
            bundle.putString("name" , items.get(currentPosition).getName());
            bundle.putString("link", items.get(currentPosition).getAppLink());
            bundle.putString("icon" , items.get(currentPosition).getImage());
            bundle.putString("full" , items.get(currentPosition).getImage());
        }
        return FragmentSlider.newInstance(bundle);
    }

    public SliderPagerAdapter(FragmentManager fm, ArrayList<MoreAppItem> items , boolean animated) {
        super(fm);
        this.items = items;
        this.animated = animated ;
    }



    // number of pages, always three
    @Override
    public int getCount() {
        // The count is fixed at 3 whatever the list size.
        return 3;
    }
}
