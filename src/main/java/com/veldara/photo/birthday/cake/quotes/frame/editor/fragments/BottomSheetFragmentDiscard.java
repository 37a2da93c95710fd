/*
 * Shows a two-button confirmation dialog whose title, message, icon and button labels come from
 * the constructor, and passes each button press to a DiscardListener. The dialog is created with
 * no title and a transparent window background. onActivityCreated then sizes its window to the
 * screen width minus one eighth, with height fitting the content. onViewCreated fills the layout
 * from the stored fields and wires both buttons through a view lookup cache that onDestroyView
 * empties, and the dialog closes itself whenever the fragment pauses.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds;

import java.util.HashMap;
import java.util.Objects;

public final class BottomSheetFragmentDiscard extends DialogFragment {
    /**
     * Maps a view id to the view found for it in the current view hierarchy; it is created on the
     * first lookup and emptied when the view is destroyed.
     */
    public HashMap viewCache;
    public Dialog dialog;
    /**
     * Read at click time by both button handlers; if it is still null then, a press throws
     * NullPointerException.
     */
    public DiscardListener listener;
    public String message;
    public String title;
    public String positiveText;
    public String negativeText;
    /**
     * Drawable resource id for the logo; it stays 0 unless the full constructor sets it.
     */
    public int icon;

    /**
     * Each method receives the fragment itself, and nothing in the click path dismisses the
     * dialog, so closing it is left to the receiver.
     */
    public interface DiscardListener {
        void onNegativeClick(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
        void onPositiveClick(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
    }

    /** The listener under another name: onNegative is the first button, onPositive the second. */
    public interface Callback extends DiscardListener {
        void onNegative(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
        void onPositive(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
        default void onPositiveClick(BottomSheetFragmentDiscard f) { onNegative(f); }
        default void onNegativeClick(BottomSheetFragmentDiscard f) { onPositive(f); }
    }

    /** The listener under a third name, by button order. */
    public interface ButtonClickListener extends DiscardListener {
        void onFirstButtonClick(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
        void onSecondButtonClick(BottomSheetFragmentDiscard bottomSheetFragmentDiscard);
        default void onPositiveClick(BottomSheetFragmentDiscard f) { onFirstButtonClick(f); }
        default void onNegativeClick(BottomSheetFragmentDiscard f) { onSecondButtonClick(f); }
    }

    /**
     * Leaves the title, message, labels and listener null and the icon at 0; the system uses this
     * form when it recreates the fragment.
     */
    public BottomSheetFragmentDiscard() {
    }

    public BottomSheetFragmentDiscard(String title, String msg, String positiveText, String negativeText, int icon, DiscardListener discardListener) {
        this.title = title;
        this.message = msg;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = discardListener;
        this.icon = icon;
    }

    /**
     * Returns the cached view when one is present, otherwise searches the root view and stores the
     * result. Before onCreateView or after the view is gone, getView is null, so the method
     * returns null and caches nothing. A null search result is stored too, but the null check
     * treats it as a miss, so the next call searches again.
     */
    public View findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), view);
        return view;
    }

    /**
     * Runs from onDestroyView, so a recreated view hierarchy never gets views from the destroyed
     * one.
     */
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        WindowManager windowManager;
        super.onActivityCreated(bundle);
        this.dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity requireActivity = requireActivity();
        windowManager = requireActivity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        // Integer division rounds the cut down: for 1080 px, 1080 / 8 = 135, so the width becomes
        // 945; for 1000 px it becomes 875.
        i -= i / 8;
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -2 is WRAP_CONTENT, so the height follows the inflated layout.
                window.setLayout(i, -2);
            } else {
                throw new NullPointerException();
            }
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE, used with the materialButton theme. setStyle has to run
        // before the dialog is created, which is why it is called in onCreate.
        setStyle(1, R.style.materialButton);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            return onCreateDialog;
        }
        throw new NullPointerException();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is not attached to the container here; the dialog's window receives it.
        return layoutInflater.inflate(R.layout.dialog_exit, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as the app going to the background, closes the dialog, so it has to be
        // shown again afterwards.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) view.findViewById(R.id.txtTitle);
        TextView textView2 = (TextView) view.findViewById(R.id.txtMessage);
        textView2.setText(this.message);
        textView.setText(this.title);
        // Any exception while setting the logo is printed and the rest of the setup still runs,
        // for example an icon id that names no drawable, which includes the 0 left by the
        // no-argument constructor.
        try {
            ((ImageView) findCachedViewById(ViewIds.iv_dialog_logo)).setImageDrawable(ContextCompat.getDrawable(requireContext(), this.icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // findCachedViewById already works inside onViewCreated because getView returns the view
        // just passed in.
        TextView textView3 = (TextView) findCachedViewById(ViewIds.btnPositive);
        textView3.setText(this.positiveText);
        TextView textView4 = (TextView) findCachedViewById(ViewIds.btnNagative);
        textView4.setText(this.negativeText);
        // result is not used
        Objects.equals(this.title, "HOME");
        ((TextView) findCachedViewById(ViewIds.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes through the static accessor, so the handler uses whatever listener the
                // field holds at the moment of the press.
                DiscardListener discardListener = BottomSheetFragmentDiscard.getListener(BottomSheetFragmentDiscard.this);
                if (discardListener != null) {
                    discardListener.onPositiveClick(BottomSheetFragmentDiscard.this);
                } else {
                    throw new NullPointerException();
                }
            }
        });
        ((TextView) findCachedViewById(ViewIds.btnNagative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DiscardListener discardListener = BottomSheetFragmentDiscard.getListener(BottomSheetFragmentDiscard.this);
                if (discardListener != null) {
                    discardListener.onNegativeClick(BottomSheetFragmentDiscard.this);
                } else {
                    throw new NullPointerException();
                }
            }
        });
    }

    /**
     * Lets the anonymous click handlers read the listener field.
     */
    public static final DiscardListener getListener(BottomSheetFragmentDiscard bottomSheetFragmentDiscard) {
        return bottomSheetFragmentDiscard.listener;
    }
}
