/*
 * Lets the user type a message that is mirrored onto an on-screen card, then renders the card
 * layout as a JPEG in the app cache and offers it through the system share sheet. onCreate stores
 * the context and wires the send button. It then calls setupTextSync, which closes the screen with
 * a toast when there is no connection, or else copies each edit of the text field into the card's
 * AutoResizeTextView. A send click disables the button, shows a non-cancelable progress dialog,
 * draws the layout to a bitmap on the UI thread, writes it from an AsyncTask, and shares the file
 * afterwards. The progressDialog field is shared by the click handler, the task and onDestroy.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.view.AutoResizeTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.common.util.network.check.NetworkUtils;

import app.layout.generated.ui.view.ids.digital.wish.ViewIds;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DigitalCardEditActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; reading it through access$getMContext$p before then throws
     * an uninitialized-property exception.
     */
    public Context mContext;
    /**
     * The dialog for the current send; a new one is assigned on each click, and it is dismissed
     * when the task completes or in onDestroy.
     */
    public ProgressDialog progressDialog;
    public HashMap viewCache;

    /**
     * These static accessors let the click listener and the task reach this activity's members;
     * only the mContext getter checks for null.
     */
    public static final Context access$getMContext$p(DigitalCardEditActivity digitalCardEditActivity) {
        Context context = digitalCardEditActivity.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public static final ProgressDialog access$getProgressDialog$p(DigitalCardEditActivity digitalCardEditActivity) {
        return digitalCardEditActivity.progressDialog;
    }

    public static final void access$setProgressDialog$p(DigitalCardEditActivity digitalCardEditActivity, ProgressDialog progressDialog2) {
        digitalCardEditActivity.progressDialog = progressDialog2;
    }

    public static final void access$shareImageFile(DigitalCardEditActivity digitalCardEditActivity, File file) {
        digitalCardEditActivity.shareImageFile(file);
    }

    /**
     * Searches the activity's content view instead of a fragment root; a missing id is cached as
     * null and searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public final void setupTextSync() {
        // Without a connection the screen closes at once, and the text watcher below is never
        // attached.
        if (!NetworkUtils.isConnected(this)) {
            Context context = this.mContext;
            if (context != null) {
                Toast.makeText(context, (CharSequence) "Please check your internet connection.", 0).show();
                finish();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        ((EditText) findCachedViewById(ViewIds.digital_card_edit_et_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after every edit, so the card always shows the field's
                // whole current content, including after it is cleared.
                TextView view = (AutoResizeTextView) DigitalCardEditActivity.this.findCachedViewById(ViewIds.digital_card_edit_tv_text);
                view.setText(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
    }

    @SuppressLint({"StaticFieldLeak"})
    public final void setupSendButton() {
        ((Button) findCachedViewById(ViewIds.digital_card_edit_btn_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Disabling the clicked button blocks a second send while one runs; shareImageFile
                // or the finishing branch of onPostExecute enables it again.
                view.setEnabled(false);
                final File imageFile = new File(DigitalCardEditActivity.this.getCacheDir(),
                        "DigitalCard/" + System.currentTimeMillis() / 1000 + ".jpg");
                DigitalCardEditActivity.access$setProgressDialog$p(DigitalCardEditActivity.this,
                        new ProgressDialog(DigitalCardEditActivity.access$getMContext$p(DigitalCardEditActivity.this)));
                ProgressDialog dialog = DigitalCardEditActivity.access$getProgressDialog$p(DigitalCardEditActivity.this);
                if (dialog != null) {
                    dialog.setMessage("Please wait...");
                }
                ProgressDialog dialog1 = DigitalCardEditActivity.access$getProgressDialog$p(DigitalCardEditActivity.this);
                if (dialog1 != null) {
                    dialog1.setCancelable(false);
                }
                ProgressDialog dialog2 = DigitalCardEditActivity.access$getProgressDialog$p(DigitalCardEditActivity.this);
                if (dialog2 != null) {
                    dialog2.show();
                }
                new AsyncTask<Unit, Unit, Unit>() {
                    // Clears old cards from the cache folder and writes the current card as JPEG
                    public void saveCardImage(Unit... params) {
                        try {
                            File file = imageFile;
                            if (file != null) {
                                File parentFile = file.getParentFile();
                                if (parentFile != null) {
                                    try {
                                        // Every file already in the DigitalCard folder is deleted,
                                        // so only the card about to be written remains. On the
                                        // first send the folder does not exist yet, listFiles
                                        // returns null, and the exception from the loop is caught
                                        // and printed, so the write still goes ahead.
                                        File[] files = parentFile.listFiles();
                                        for (File oldFile : files) {
                                            oldFile.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            File file1 = imageFile;
                            if (file1 != null) {
                                File parentFile = file1.getParentFile();
                                if (parentFile != null) {
                                    if (!parentFile.exists()) {
                                        // Creates the folder when missing; the exists check after
                                        // it skips the write if creation failed.
                                        parentFile.mkdirs();
                                    }
                                    if (parentFile.exists()) {
                                        // The layout was drawn on the UI thread in onPreExecute;
                                        // the bitmap matches the layout's size at that moment.
                                        Bitmap bitmap = cardBitmap;
                                        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                                            if (bitmap != null) {
                                                // Quality 100 is the highest JPEG setting; with a
                                                // null bitmap the opened file is left empty.
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                            }
                                            stream.close();
                                        }
                                    }
                                }
                            }
                        } catch (Throwable thrown) {
                            // The failure propagates out of doInBackground, so onPostExecute does
                            // not run for that send and the button stays disabled.
                            throw rethrowUnchecked(thrown);
                        }
                    }

                    @Override
                    public Unit doInBackground(Unit... params) {
                        saveCardImage(params);
                        return Unit.INSTANCE;
                    }

                    // Set on the UI thread in onPreExecute before the background work starts, and
                    // only read afterwards by saveCardImage.
                    private Bitmap cardBitmap;

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        DigitalCardEditActivity activity = DigitalCardEditActivity.this;
                        ConstraintLayout layout = (ConstraintLayout) activity.findCachedViewById(ViewIds.digital_card_edit_cl_view);
                        cardBitmap = activity.captureView(layout);
                    }

                    @Override
                    public void onPostExecute(Unit unit) {
                        super.onPostExecute(unit);
                        // A finishing activity skips the share and only re-enables the button;
                        // otherwise shareImageFile does the re-enabling.
                        if (!DigitalCardEditActivity.this.isFinishing()) {
                            ProgressDialog dialog3 = DigitalCardEditActivity.access$getProgressDialog$p(DigitalCardEditActivity.this);
                            if (dialog3 != null) {
                                dialog3.dismiss();
                            }
                            DigitalCardEditActivity.access$shareImageFile(DigitalCardEditActivity.this, imageFile);
                        } else {
                            Button button = (Button) DigitalCardEditActivity.this.findCachedViewById(ViewIds.digital_card_edit_btn_send);
                            button.setEnabled(true);
                        }
                    }

                    // Rethrows checked I/O errors without declaring them
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                }.execute(new Unit[0]);
            }
        });
    }

    public final Bitmap captureView(View view) {
        // Uses the view's current size; before layout the width or height is 0, and createBitmap
        // throws IllegalArgumentException for that.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Drawable background = view.getBackground();
        // The background is painted first and view.draw paints over it. Without a background, the
        // canvas is filled with colour -1, whose bits are all set, giving opaque white, so the
        // areas the view leaves transparent still get a solid backdrop in the JPEG.
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return createBitmap;
    }

    public final void shareImageFile(File file) {
        Button button = (Button) findCachedViewById(ViewIds.digital_card_edit_btn_send);
        button.setEnabled(true);
        String str = "\nGo with Name Photo On Birthday Cake and Make Someone's day very special....\n\n" + "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor";
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority covers the cache
        // folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday...");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        intent.setType("image/*");
        // The read grant lets the app picked from the chooser open the content URI without holding
        // any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share with.."));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_digital_card_edit);
        this.mContext = this;
        setupSendButton();
        setupTextSync();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from outliving its window when the activity is
        // destroyed in the middle of a send.
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
