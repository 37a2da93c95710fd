/*
 * Fills one slider page from the argument bundle that newInstance attaches before the fragment is
 * added. onCreateView only inflates the layout. onViewCreated then reads the bundle, loads both
 * pictures with Glide tied to this fragment's lifecycle, and hands the page's link to
 * MoreAppActivity.openStore when the page is tapped.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.fargments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.MoreAppActivity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/**
 * One page of the more-apps slider: the app's picture, icon and name from the arguments
 * ("name", "link", "icon", "full"); a tap opens its store page. An "isAnim" page has no app.
 */
public class FragmentSlider extends Fragment {

    public static FragmentSlider newInstance(Bundle bundle) {
        FragmentSlider fragment = new FragmentSlider();
        // The bundle goes through setArguments so the system can restore it when it recreates the
        // fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, or on an isAnim page, the inflated layout stays unfilled and the page
        // has no click handler.
        if (args == null || args.getBoolean("isAnim")) return;
        ((TextView) view.findViewById(R.id.txtSliderName)).setText(args.getString("name"));
        Glide.with(this).load(args.getString("full")).into((ImageView) view.findViewById(R.id.imgSliderFull));
        Glide.with(this).load(args.getString("icon")).into((ImageView) view.findViewById(R.id.imgSliderIcon));
        // The link is read once into a local variable that the click lambda captures. openStore
        // ignores a null or empty link and treats one without "://" as a package name.
        String link = args.getString("link");
        view.setOnClickListener(v -> MoreAppActivity.openStore(requireContext(), link));
    }
}
