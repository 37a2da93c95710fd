/*
 * Wraps one inflated layout and exposes its child views as typed fields. The inflate methods build
 * the tree from LayoutIds.activity_main and hand the root to bind. bind checks sixteen children in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. If all are
 * present, bind casts the root to ConstraintLayout and builds the binding, which keeps the root
 * and eleven of those children.
 */
package app.resources.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ActivityMainBinding {
	public final ConstraintLayout rootView;

	public final ImageView backImg;

	public final ConstraintLayout clWaterMark;

	public final FrameLayout flPlayIcon;

	public final RecyclerView imageListRecyclerView;

	public final ImageView ivCutMusic;

	public final ImageView ivExport;

	public final ImageView ivNone;

	public final ImageView ivWaterMark;

	public final LinearProgressIndicator progressbar;

	public final SurfaceView surfaceView;

	public final TextView tvAddMusic;

	/**
	 * Five of the sixteen child views passed in are not stored: cardView, constraintLayout1,
	 * constraintLayout3, icCloseWaterMark and textView13; they exist here only because bind
	 * requires them to be present.
	 */
	public ActivityMainBinding(ConstraintLayout rootView, ImageView backImg,
			CardView cardView, ConstraintLayout clWaterMark,
			ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout3,
			FrameLayout flPlayIcon, ImageView icCloseWaterMark,
			RecyclerView imageListRecyclerView, ImageView ivCutMusic,
			ImageView ivExport, ImageView ivNone, ImageView ivWaterMark,
			LinearProgressIndicator progressbar, SurfaceView surfaceView,
			TextView textView13, TextView tvAddMusic) {
		this.rootView = rootView;
		this.backImg = backImg;
		this.clWaterMark = clWaterMark;
		this.flPlayIcon = flPlayIcon;
		this.imageListRecyclerView = imageListRecyclerView;
		this.ivCutMusic = ivCutMusic;
		this.ivExport = ivExport;
		this.ivNone = ivNone;
		this.ivWaterMark = ivWaterMark;
		this.progressbar = progressbar;
		this.surfaceView = surfaceView;
		this.tvAddMusic = tvAddMusic;
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}

	public static ActivityMainBinding inflate(LayoutInflater inflater) {
		// No parent, so the root's layout params are not resolved against any container and
		// nothing is attached.
		return inflate(inflater, null, false);
	}

	public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		// The parent is used for layout params only; attaching happens through the explicit
		// addView, which needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(LayoutIds.activity_main, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityMainBinding bind(View rootView) {
		int id;
		// Lookups use snake_case ids such as ViewIds.back_img while fields use camelCase names
		// such as backImg, so match an error message by the id form; if fl_play_icon is absent,
		// the five lookups before it succeed, id is left at ViewIds.fl_play_icon and the exception
		// names that resource.
		missingId: {
			id = ViewIds.back_img;
			ImageView backImg = rootView.findViewById(id);
			if (backImg == null) {
				break missingId;
			}
			id = ViewIds.cardView;
			CardView cardView = rootView.findViewById(id);
			if (cardView == null) {
				break missingId;
			}
			id = ViewIds.cl_water_mark;
			ConstraintLayout clWaterMark = rootView.findViewById(id);
			if (clWaterMark == null) {
				break missingId;
			}
			id = ViewIds.constraintLayout1;
			ConstraintLayout constraintLayout1 = rootView.findViewById(id);
			if (constraintLayout1 == null) {
				break missingId;
			}
			id = ViewIds.constraintLayout3;
			ConstraintLayout constraintLayout3 = rootView.findViewById(id);
			if (constraintLayout3 == null) {
				break missingId;
			}
			id = ViewIds.fl_play_icon;
			FrameLayout flPlayIcon = rootView.findViewById(id);
			if (flPlayIcon == null) {
				break missingId;
			}
			id = ViewIds.ic_close_water_mark;
			ImageView icCloseWaterMark = rootView.findViewById(id);
			if (icCloseWaterMark == null) {
				break missingId;
			}
			id = ViewIds.imageListRecyclerView;
			RecyclerView imageListRecyclerView = rootView.findViewById(id);
			if (imageListRecyclerView == null) {
				break missingId;
			}
			id = ViewIds.iv_cut_music;
			ImageView ivCutMusic = rootView.findViewById(id);
			if (ivCutMusic == null) {
				break missingId;
			}
			id = ViewIds.iv_export;
			ImageView ivExport = rootView.findViewById(id);
			if (ivExport == null) {
				break missingId;
			}
			id = ViewIds.iv_none;
			ImageView ivNone = rootView.findViewById(id);
			if (ivNone == null) {
				break missingId;
			}
			id = ViewIds.iv_water_mark;
			ImageView ivWaterMark = rootView.findViewById(id);
			if (ivWaterMark == null) {
				break missingId;
			}
			id = ViewIds.progressbar;
			LinearProgressIndicator progressbar = rootView.findViewById(id);
			if (progressbar == null) {
				break missingId;
			}
			id = ViewIds.surfaceView;
			SurfaceView surfaceView = rootView.findViewById(id);
			if (surfaceView == null) {
				break missingId;
			}
			id = ViewIds.textView13;
			TextView textView13 = rootView.findViewById(id);
			if (textView13 == null) {
				break missingId;
			}
			id = ViewIds.tv_add_music;
			TextView tvAddMusic = rootView.findViewById(id);
			if (tvAddMusic == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root handed to bind is not a
			// ConstraintLayout.
			return new ActivityMainBinding((ConstraintLayout) rootView, backImg, cardView, clWaterMark,
					constraintLayout1, constraintLayout3, flPlayIcon, icCloseWaterMark, imageListRecyclerView,
					ivCutMusic, ivExport, ivNone, ivWaterMark, progressbar, surfaceView, textView13, tvAddMusic);
		}
		// Reached only by a break from the block above, so id is always the one whose lookup
		// returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
