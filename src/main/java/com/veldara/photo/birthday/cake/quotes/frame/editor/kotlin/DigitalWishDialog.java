/*
 * Shows a full-screen, untitled dialog with four image buttons, each starting another screen. The
 * card, sticker and GIF buttons all open DigitalCardActivity and differ only in the "type" extra.
 * The quotes button opens DigitalWishQuote with no extra. The lifecycle drives it: onCreate sets
 * the theme, onCreateDialog drops the title, onCreateView inflates the layout, onViewCreated wires
 * the buttons through findCachedViewById, and onStart sizes the window and picks its background.
 * Views that have been looked up are kept in viewCache, which onDestroyView empties so that a
 * recreated view never receives stale ones.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui.DigitalCardActivity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui.DigitalWishQuote;

import java.util.HashMap;

import app.layout.generated.ui.view.ids.digital.wish.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalWishDialog extends DialogFragment {
    /**
     * Optional window background, read only in onStart, so it must be set before the dialog starts
     * for it to take effect.
     */
    public Drawable backgroundDrawable;
    /**
     * Maps a boxed view id to the View found for it; created lazily by findCachedViewById and
     * emptied in onDestroyView.
     */
    public HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view on a hit, otherwise searches the fragment's root view and caches the
     * result. Before onCreateView has produced a root, getView() is null, and this returns null
     * without caching anything. A miss is stored as null, and a null hit falls through the check
     * below, so that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only takes effect before the dialog is created, which calling it from onCreate
        // guarantees.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // requestFeature must run before the window receives its content, so it is done here
            // on the fresh dialog rather than in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_digital_wish_dailog, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy just destroyed; keeping them would hand dead
        // views to setupClickListeners after the view is recreated.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lay the dialog out behind a transparent status bar
        if (Build.VERSION.SDK_INT >= 19) {
            Dialog dialog = getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            if (window == null) {
                // On API 19 and above, a missing dialog window throws a NullPointerException here,
                // unlike the null-tolerant checks further down.
                Intrinsics.throwNpe();
                throw null;
            }
            window.setFlags(512, 512);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above, adds the top bit as a flag and sets the status bar colour
                // to 0, an ARGB value whose alpha is zero.
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(0);
            }
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // -1 for both dimensions means match-parent, so the dialog window fills the
                // screen.
                window2.setLayout(-1, -1);
            }
        }
        // A custom background wins and returns early, so the transparent fallback runs only when
        // backgroundDrawable is null or there is no window.
        if (this.backgroundDrawable != null) {
            Dialog dialog3 = getDialog();
            if (dialog3 != null) {
                Window window3 = dialog3.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawable(this.backgroundDrawable);
                    return;
                }
            }
        }
        // No custom background applied: fall back to a transparent one
        Dialog dialog4 = getDialog();
        if (dialog4 != null) {
            Window window4 = dialog4.getWindow();
            if (window4 != null) {
                window4.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupClickListeners(view);
    }

    public final void setupClickListeners(View view) {
        ((ImageView) findCachedViewById(ViewIds.digital_iv_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Fragment fragment = DigitalWishDialog.this;
                Context context = DigitalWishDialog.this.getContext();
                // getContext() is null once the fragment is detached, so a click arriving then
                // throws instead of starting an activity.
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intent intent = new Intent(context, DigitalCardActivity.class);
                intent.putExtra("type", "card");
                fragment.startActivity(intent);
            }
        });
        ((ImageView) findCachedViewById(ViewIds.digital_iv_quotes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Fragment fragment = DigitalWishDialog.this;
                Context context = DigitalWishDialog.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                fragment.startActivity(new Intent(context, DigitalWishQuote.class));
            }
        });
        ((ImageView) findCachedViewById(ViewIds.digital_iv_sticker)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Fragment fragment = DigitalWishDialog.this;
                Context context = DigitalWishDialog.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intent intent = new Intent(context, DigitalCardActivity.class);
                intent.putExtra("type", "sticker");
                fragment.startActivity(intent);
            }
        });
        ((ImageView) findCachedViewById(ViewIds.digital_iv_gif)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Fragment fragment = DigitalWishDialog.this;
                Context context = DigitalWishDialog.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intent intent = new Intent(context, DigitalCardActivity.class);
                intent.putExtra("type", "gif");
                fragment.startActivity(intent);
            }
        });
    }
}
