/*
 * Shows a one-button dialog from the dialog_update_new layout and passes a press on btnUpdate to
 * the UpdateListener given to the constructor. Setup follows the same lifecycle order as the
 * discard dialog: no title and the theme in onCreate, a transparent background in onCreateDialog,
 * then in onActivityCreated a width of the screen width minus one eighth and a height that wraps
 * the content. When onCreate receives saved state, the fragment dismisses itself straight away.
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

import androidx.fragment.app.DialogFragment;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.HashMap;

public final class UpdateDialog extends DialogFragment {
    public HashMap viewCache;
    public Dialog dialog;
    /**
     * Final and set only by the constructors; null only in a copy the system recreated, which
     * closes at once.
     */
    public final UpdateListener listener;

    public static interface UpdateListener {
        void onUpdateClick(UpdateDialog updateDialog);
    }

    /** The form the system recreates the dialog with. */
    public UpdateDialog() {
        this(null);
    }

    public UpdateDialog(UpdateListener updateListener) {
        this.listener = updateListener;
    }

    /**
     * Lets the anonymous click handler read the final listener field.
     */
    public static final UpdateListener getListener(UpdateDialog updateDialog) {
        return updateDialog.listener;
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // By onActivityCreated, onCreateDialog has run, so getDialog returns the dialog whose
        // window is sized below.
        this.dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity requireActivity = requireActivity();
        WindowManager windowManager = requireActivity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.widthPixels;
        // For 720 px, 720 / 8 = 90 is taken off, which gives a width of 630.
        i -= i / 8;
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -2 is WRAP_CONTENT, so the height follows the layout.
                window.setLayout(i, -2);
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE; it only takes effect if set before the dialog is created.
        setStyle(1, R.style.materialButton);
        // A copy the system recreated has lost its listener, so it closes.
        if (bundle != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            return onCreateDialog;
        }
        throw new NullPointerException();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_update_new, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes the dialog itself, and the press does not close it, so the listener
                // decides whether to dismiss it.
                UpdateDialog.getListener(UpdateDialog.this).onUpdateClick(UpdateDialog.this);
            }
        });
    }
}
