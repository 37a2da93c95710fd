/*
 * Binds the single required ImageView of LayoutIds.item_layout_image, with the same
 * inflate-then-bind flow and missing-view error as the other binding classes.
 */
package app.resources.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ItemLayoutImageBinding {
	public final ConstraintLayout rootView;

	public final ImageView ivShow;

	public ItemLayoutImageBinding(ConstraintLayout rootView, ImageView ivShow) {
		this.rootView = rootView;
		this.ivShow = ivShow;
	}

	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * There is no inflate(LayoutInflater) shortcut here, so callers always supply parent and the
	 * attach flag; with attachToParent false the parent only supplies layout params.
	 */
	public static ItemLayoutImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(LayoutIds.item_layout_image, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * With only one lookup, the only possible missing-view message names ViewIds.iv_show; a root
	 * that is not a ConstraintLayout fails at the cast instead.
	 */
	public static ItemLayoutImageBinding bind(View rootView) {
		int id;
		missingId: {
			id = ViewIds.iv_show;
			ImageView ivShow = rootView.findViewById(id);
			if (ivShow == null) {
				break missingId;
			}

			return new ItemLayoutImageBinding((ConstraintLayout) rootView, ivShow);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
