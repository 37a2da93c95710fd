/*
 * Shows one image that Glide loads from the "url" argument, and hides the progress bar once the
 * image is ready. onCreateView only inflates the layout; onViewCreated binds the image and
 * progress views and then starts the load. On failure the progress bar stays visible.
 */
package com.image.gallery.imagepicker.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.resources2.IdRes;
import app.resources2.LayoutIds;

public class ImageFragment extends Fragment {
    public ImageView imageView;
    public ProgressBar progressBar;

    /**
     * Static accessor that the anonymous Glide listener uses to reach the fragment's progress bar.
     */
    public static ProgressBar getProgressBar(ImageFragment imageFragment) {
        return imageFragment.progressBar;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_image, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(IdRes.imgShowImage);
        progressBar = view.findViewById(IdRes.progressBar2);
        // The fragment must be created with arguments; without them getArguments() returns null
        // and this line throws.
        String url = getArguments().getString("url");
        Log.d("1223312", "onViewCreated: " + url);

        Glide.with(getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false afterwards lets Glide still set the drawable on
                        // imageView.
                        ImageFragment.getProgressBar(ImageFragment.this).setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
}
