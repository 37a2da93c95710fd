/*
 * Shows one remote image in a fragment: newInstance stores the URL in the arguments bundle,
 * onCreateView inflates the layout, and onViewCreated finds the image and progress views, reads
 * the URL back and hands it to Glide, which loads it asynchronously into the image view and hides
 * the progress bar once a drawable arrives.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.fargments;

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
import app.resourceids.IdRes;
import app.resourceids.LayoutRes;

public class ImageFragment extends Fragment {

    /**
     * Both view fields stay null until onViewCreated assigns them from the inflated layout.
     */
    public ImageView imageView;
    public ProgressBar progressBar;

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle arguments = new Bundle();
        // The "url" key must match the one read in onViewCreated; keeping it in the arguments lets
        // the system re-create the fragment with the same URL.
        arguments.putString("url",url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Passing false leaves attaching to the fragment manager, which adds the returned view to
       // the container itself.
       return inflater.inflate(LayoutRes.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(IdRes.imgShowImage);
        progressBar = view.findViewById(IdRes.progressBar2);

        String url = getArguments().getString("url");
        Log.d("1223312", "onViewCreated: " + url);
        // The listener is set before into(); it only hides the spinner on
        // success.
        Glide.with(getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its own failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still set the drawable on the image view; true would
                // mean the listener had handled it and the view would not be updated.
                return false;
            }
        }).into(imageView);
    }
}
