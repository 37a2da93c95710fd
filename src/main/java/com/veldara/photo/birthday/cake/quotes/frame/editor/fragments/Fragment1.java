package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView;

public class Fragment1 extends Fragment {
    /**
     * Static, so it holds the image view from whichever instance ran onViewCreated last. It is
     * cleared when that view is destroyed and is shared by all instances.
     */
    public static PorterShapeImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment1, container, false);
    }

    // This event is triggered soon after onCreateView().
    // View lookups and image loading happen here.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup any handles to view objects here
        imageView = view.findViewById(R.id.image1);
        // Looked up but not given the image, which is loaded into imageView below from the
        // ic_card_1 resource.
        ImageView mainImage = view.findViewById(R.id.cakeImage1);
        Glide.with(this)
                .load(getResources().getDrawable(R.drawable.ic_card_1))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks only log with an empty tag and return false.
                        android.util.Log.d("", "onLoadFailed: ");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        android.util.Log.d("", "onResourceReady: ");
                        return false;
                    }
                })
                .override(1000)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        if (root != null && imageView != null && root.findViewById(R.id.image1) == imageView) {
            imageView = null;
        }
        super.onDestroyView();
    }
}
