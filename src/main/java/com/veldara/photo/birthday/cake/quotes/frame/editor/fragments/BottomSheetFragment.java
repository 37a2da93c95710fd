/*
 * Bottom-sheet confirmation whose texts, icon and callbacks arrive through the six-argument
 * constructor and live in plain fields, not in the arguments bundle. onViewCreated copies those
 * fields into the dialog_exit layout and routes each button to the matching listener method.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

/**
 * Confirmation sheet with a title, description, icon and two buttons; the twin of
 * BottomSheetFragmentDiscard as a bottom sheet. Clicks go to the listener, which dismisses it.
 */
public final class BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Each callback receives the sheet itself, so the listener can dismiss it or read it.
     */
    public interface DialogActionListener {
        void onPositiveClick(BottomSheetFragment bottomSheetFragment);
        void onNegativeClick(BottomSheetFragment bottomSheetFragment);
    }

    private String title;
    private String description;
    private String positiveText;
    private String negativeText;
    private int icon;
    private DialogActionListener listener;

    /**
     * Used when the system recreates the sheet; every field then stays null or 0 and no listener
     * is set.
     */
    public BottomSheetFragment() {
    }

    public BottomSheetFragment(String title, String description, String positiveText, String negativeText,
                               int icon, DialogActionListener listener) {
        this.title = title;
        this.description = description;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.icon = icon;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(description);
        // An icon of 0 keeps whatever image the layout declares.
        if (icon != 0) {
            ((ImageView) view.findViewById(R.id.iv_dialog_logo)).setImageDrawable(ContextCompat.getDrawable(requireContext(), icon));
        }
        TextView positive = view.findViewById(R.id.btnPositive);
        // The id is spelled as the layout declares it.
        TextView negative = view.findViewById(R.id.btnNagative);
        positive.setText(positiveText);
        negative.setText(negativeText);
        positive.setOnClickListener(v -> {
            // With no listener a button just closes the sheet.
            if (listener != null) listener.onPositiveClick(this);
            else dismiss();
        });
        negative.setOnClickListener(v -> {
            if (listener != null) listener.onNegativeClick(this);
            else dismiss();
        });
    }
}
