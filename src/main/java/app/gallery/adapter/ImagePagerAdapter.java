/*
 * Supplies ViewPager pages that each show one image from the list, decoded by Glide as a bitmap
 * while a progress bar stays visible. instantiateItem builds a page, starts its load and keeps the
 * Glide target as the page view's tag. destroyItem reads that tag back to cancel the load, so the
 * two methods must stay paired.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.IdRes;
import app.resources2.LayoutIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.image.gallery.imagepicker.model.Image;
import com.image.gallery.imagepicker.widget.ExpandableImageViewTouch;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    public List<Image> images;

    public Context context;

    public ImagePagerAdapter (Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public Object instantiateItem (ViewGroup container, final int position) {
        View view = ((LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (LayoutIds.gallery_fullimage_item, null);
        final ExpandableImageViewTouch imageView = view.findViewById (IdRes.adapterImage);
        final ProgressBar progressBar = view.findViewById (IdRes.progressBar);

        // into returns the target it was given, so storing it as the tag is what lets destroyItem
        // clear this page's request; override asks Glide for a bitmap sized for 720 by 1200 pixels
        // rather than the source's full size.
        view.setTag (Glide.with (context).asBitmap ()
                .load (images.get (position).getPath ())
                .override (720, 1200)
                .into (new CustomTarget<Bitmap> () {
                    @Override
                    public void onResourceReady (@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility (View.GONE);
                        imageView.setImageBitmap (bitmap);
                    }

                    // Runs when Glide clears the request, as destroyItem does, and swaps in the
                    // placeholder so the view stops holding a bitmap Glide may reuse.
                    @Override
                    public void onLoadCleared (@Nullable Drawable placeholder) {
                        progressBar.setVisibility (View.GONE);
                        imageView.setImageDrawable (placeholder);
                    }

                }));
        ((ViewPager) container).addView (view, 0);

        return view;
    }

    @Override
    public void destroyItem (@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView ((View) object);
        // The tag cast assumes the view came from instantiateItem.
        Glide.with (context).clear ((CustomTarget<?>) ((View) object).getTag ());
    }

    @Override
    public int getCount () {
        return images.size ();
    }

    @Override
    public boolean isViewFromObject (@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }
}
