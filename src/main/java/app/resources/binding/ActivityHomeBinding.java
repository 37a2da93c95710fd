/*
 * Wraps one inflated layout and hands its child views to callers as typed fields. The inflate
 * methods build the view tree from LayoutIds.activity_home and pass its root to bind. bind looks
 * up each required child by its ViewIds constant in a fixed order, stops at the first one not
 * found and throws with that id's resource name. On success it casts the root to ConstraintLayout
 * and calls the constructor, which keeps the root and seven of the nine children found.
 */
package app.resources.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.videotamplatedemo.LottieView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ActivityHomeBinding {
	public final ConstraintLayout rootView;

	public final Button btnCreate;

	public final ImageView imageView2;

	public final ImageView imageView3;

	public final ImageView imageView4;

	public final ImageView imageView5;

	public final ImageView imageView6;

	public final VideoView videoView;

	/**
	 * Of the nine child views passed in, horizontalScrollView and lottieView are not stored; bind
	 * still requires both to exist, so removing either from the layout makes binding fail even
	 * though no field exposes it.
	 */
	public ActivityHomeBinding(ConstraintLayout rootView, Button btnCreate,
			HorizontalScrollView horizontalScrollView, ImageView imageView2, ImageView imageView3,
			ImageView imageView4, ImageView imageView5, ImageView imageView6,
			LottieView lottieView, VideoView videoView) {
		this.rootView = rootView;
		this.btnCreate = btnCreate;
		this.imageView2 = imageView2;
		this.imageView3 = imageView3;
		this.imageView4 = imageView4;
		this.imageView5 = imageView5;
		this.imageView6 = imageView6;
		this.videoView = videoView;
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}

	public static ActivityHomeBinding inflate(LayoutInflater inflater) {
		// No parent is given, so the inflated root gets no layout params from a parent and is
		// attached nowhere.
		return inflate(inflater, null, false);
	}

	public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		// Passing parent with false lets the inflater take layout params from parent without
		// attaching; the addView below then attaches only when asked, and with attachToParent true
		// a null parent makes addView throw a NullPointerException.
		View root = inflater.inflate(LayoutIds.activity_home, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityHomeBinding bind(View rootView) {
		int id;
		// The labeled block has a single failure exit: each failed lookup breaks out with id still
		// set to the id just tried, so the code after the block reports the first missing view in
		// lookup order; if imageView4 is absent, btnCreate through imageView3 are found and the
		// message names ViewIds.imageView4.
		missingId: {
			id = ViewIds.btnCreate;
			Button btnCreate = rootView.findViewById(id);
			if (btnCreate == null) {
				break missingId;
			}
			id = ViewIds.horizontalScrollView;
			HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
			if (horizontalScrollView == null) {
				break missingId;
			}
			id = ViewIds.imageView2;
			ImageView imageView2 = rootView.findViewById(id);
			if (imageView2 == null) {
				break missingId;
			}
			id = ViewIds.imageView3;
			ImageView imageView3 = rootView.findViewById(id);
			if (imageView3 == null) {
				break missingId;
			}
			id = ViewIds.imageView4;
			ImageView imageView4 = rootView.findViewById(id);
			if (imageView4 == null) {
				break missingId;
			}
			id = ViewIds.imageView5;
			ImageView imageView5 = rootView.findViewById(id);
			if (imageView5 == null) {
				break missingId;
			}
			id = ViewIds.imageView6;
			ImageView imageView6 = rootView.findViewById(id);
			if (imageView6 == null) {
				break missingId;
			}
			id = ViewIds.lottieView;
			LottieView lottieView = rootView.findViewById(id);
			if (lottieView == null) {
				break missingId;
			}
			id = ViewIds.videoView;
			VideoView videoView = rootView.findViewById(id);
			if (videoView == null) {
				break missingId;
			}

			// Throws ClassCastException if the given root is not a ConstraintLayout, since bind
			// checks only the children.
			return new ActivityHomeBinding((ConstraintLayout) rootView, btnCreate, horizontalScrollView, imageView2,
					imageView3, imageView4, imageView5, imageView6, lottieView, videoView);
		}
		// Reached only through a break; getResourceName turns the numeric id into its
		// package:type/entry name for the message, and itself throws Resources.NotFoundException
		// if the id is unknown.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
