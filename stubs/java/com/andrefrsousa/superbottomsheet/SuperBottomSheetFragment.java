// Stand-in for SuperBottomSheetFragment of the SuperBottomSheet library (com.andrefrsousa), which
// no reachable registry serves: Material's BottomSheetDialogFragment, opened fully expanded, with
// the one extra member the app calls.
package com.andrefrsousa.superbottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SuperBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        BottomSheetBehavior<?> behavior = dialog.getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    /** Clears the subclass's cached views (Kotlin's view cache); nothing to clear here. */
    public void p() {
    }
}
