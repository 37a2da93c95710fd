/*
 * Dialog button listener that dismisses its own dialog; one shared, stateless instance serves
 * every dialog that uses it.
 */
package app.gallery.selection.adapter;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick( DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
