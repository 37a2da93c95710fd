/*
 * Runs an image picker screen that lists device images either as folders or as a flat grid, then
 * hands one chosen image to an embedded uCrop fragment and routes the cropped result onward.
 * Images flow from ImagePickerPresenter, backed by ImageFileLoader, into showFetchCompleted, which
 * fills the RecyclerViewManager adapters. Selection updates from that manager refresh the toolbar
 * and, in single mode, start cropping at once. The crop fragment reports through onCropFinish,
 * whose success path rewrites the static PickerState.images list and passes it to
 * presenter.onDoneSelectImages. The crop fragment, both toolbars and the processing flag are
 * shared state that hideCropFragment restores to the picking state.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.helper.LogHelper;
import com.image.gallery.imagepicker.helper.PermissionHelper;
import com.image.gallery.imagepicker.listener.OnBackAction;
import com.image.gallery.imagepicker.listener.OnFolderClickListener;
import com.image.gallery.imagepicker.listener.OnImageClickListener;
import com.image.gallery.imagepicker.listener.OnImageSelectionListener;
import com.image.gallery.imagepicker.model.Config;
import com.image.gallery.imagepicker.model.Folder;
import com.image.gallery.imagepicker.model.Image;
import com.image.gallery.imagepicker.model.PickerState;
import com.image.gallery.imagepicker.widget.ImagePickerToolbar;
import com.image.gallery.imagepicker.widget.ProgressWheel;
import com.image.gallery.imagepicker.widget.SnackBarView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main class for the picker module.
 *
 */

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class ImagePickerActivity extends AppCompatActivity implements
        ImagePickerView, UCropFragmentCallback {

    // Visible while the folder list is shown and hidden while a folder's images or the flat list
    // are shown.
    public TextView titleText;
    public ImagePickerPresenter presenter;
    // Set by loadingProgress; onPrepareOptionsMenu reads it to show either the crop item or the
    // loader item, never both.
    public boolean loading;

    public LogHelper logger = LogHelper.getInstance();
    // While false, every onResume re-runs the storage permission check; in this class it only
    // becomes true when a folder is tapped.
    public boolean hasPermission = false;
    public Config config;
    // Passed to setupAdapters as the image click listener; it overrides nothing here.
    public OnImageClickListener pickerListener = new OnImageClickListener() {



    };

    // A folder tap swaps the adapter to that folder's images, titled with the folder name, and
    // marks permission as held so later resumes skip the check.
    public OnFolderClickListener imageListener =
            new OnFolderClickListener() {
                @Override
                public void onFolderClick(Folder folder) {
                    updateImageList(folder.getImages(),folder.getFolderName());
                    hasPermission = true;
                }
            };

    public RecyclerView imageList;
    public View emptyView;

    // Owns the adapters, current selection, toolbar title, done-button state and back navigation
    // between folders and images.
    public RecyclerViewManager pickerPresenter;

    public ProgressWheel progressWheel;

    // Created and registered in onStart and released in onDestroy; the handler is created on the
    // main thread, so observer callbacks run there.
    public ContentObserver observer;
    public Handler handler;
    public ImagePickerToolbar pickerToolbar;
    // Routes toolbar back through onBackPressed, so an open crop closes before any folder
    // navigation happens.
    public View.OnClickListener backClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            };
    // Disables done before cropping so repeated taps do not add more crop fragments;
    // hideCropFragment or onResume enables it again.
    public View.OnClickListener doneClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerToolbar.setDoneDisable();
                    startCrop2();
                }
            };
    // handleCropResult does nothing while this is true; in this class only hideCropFragment writes
    // it, setting it to false.
    public boolean processing = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The vector flag is set before super.onCreate so that inflation inside the activity can
        // already use vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The config extra is required: every later step, from window flags to adapters, reads it.
        config = intent.getParcelableExtra("ImagePickerConfig");

        if (config.isShowGrid()) {
            // Grid mode keeps the screen on for as long as this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.imagepicker_activity_picker);

        // Order matters: initPresenter needs imageList from bindViews, and setupToolbar needs
        // pickerToolbar.
        bindViews();
        initPresenter();
        setupToolbar();

    }



    public final void fetchImages() {
        // Any earlier load is aborted before a new one starts, because onResume, the permission
        // result and the content observer can all trigger a fetch.
        presenter.abortLoad();
        presenter.loadImages(config.isFolderMode());
    }

    public final void requestStoragePermission() {
        // Only the granted branch loads images; need, previously denied and disabled all close the
        // picker.
        PermissionHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionHelper.PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                finish();
            }

            @Override
            public void onPermissionGranted() {
                fetchImages();
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                finish();
            }

            @Override
            public void onPermissionDisabled() {
                finish();
            }
        });
    }


    // Both branches show the same text; only the toast length differs, long when uCrop reports a
    // throwable. The crop is closed in either case.
    public final void showCropError(@Nullable Intent data) {

        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
        }
        hideCropFragment();
    }

    public final void handleCropResult(@NonNull Intent result) {
        if (!processing) {
            Uri resultUri = UCrop.getOutput(result);
            try {
                // The first selected image takes the cropped file's path and the list collapses to
                // that one entry, so three selected images become one pointing at the cache file.
                Image img = PickerState.images.get(0);
                img.setPath(resultUri.getPath());
                PickerState.images.clear();
                PickerState.images.add(img);
                presenter.onDoneSelectImages(PickerState.images);
                // Hiding is delayed 500 ms and skipped if the activity is already finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            hideCropFragment();
                    }
                }, 500);
            } catch (Exception e) {
                // An empty selection or a null output lands here; the crop fragment then stays
                // open.
                e.printStackTrace();
            }
        }
    }


    public final void invalidateToolbar() {
        // Title and done-button visibility both come from the manager, so call this after any
        // adapter or selection change.
        pickerToolbar.setTitle(pickerPresenter.getTitle());
        pickerToolbar.showDoneButton(pickerPresenter.isShowDoneButton());
        Log.d("456456465456", "invalidateToolbar: "+pickerPresenter.isShowDoneButton());
    }

    public final void startCrop2() {
        try {
            // Only the first selected image is cropped; with nothing selected, get(0) throws and
            // the exception is only printed.
            Uri sourceFilePath = Uri.fromFile(new File(pickerPresenter.getSelectedImages().get(0).getPath()));
            startCrop(sourceFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UCropFragment cropFragment;
    public Toolbar cropToolbar;
    // Does nothing when no fragment was ever attached; the reference is kept after removal, so
    // callers check isAdded rather than null.
    public  void hideCropFragment() {
        try {
            if (cropFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(cropFragment);
                // Allowing state loss lets this run from the observer or the delayed runnable
                // after the activity has saved its state.
                transaction.commitAllowingStateLoss();
                cropToolbar.setVisibility(View.GONE);
                pickerToolbar.setDoneEnable();
                processing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showItems(List<Folder> items) {
        // Folder mode shows the title bar text, whereas updateImageList below hides it.
        titleText.setVisibility(View.VISIBLE);
        pickerPresenter.setFolderAdapter(items);
        invalidateToolbar();

    }

    public final void updateImageList(List<Image> list, String title) {
        titleText.setVisibility(View.GONE);
        pickerPresenter.setImageAdapter(list, title);
        invalidateToolbar();

    }

    @Override
    public void loadingProgress(boolean isLoading) {
        this.loading = isLoading;
        // Rebuilding the options menu makes onPrepareOptionsMenu swap the crop and loader items.
        supportInvalidateOptionsMenu();
    }


    @Override
    public void showError(Throwable throwable) {
        String message = getString(R.string.imagepicker_error_unknown);
        // A NullPointerException is reported as missing images; any other throwable, or null, gets
        // the generic message.
        if (throwable != null && throwable instanceof NullPointerException) {
            message = getString(R.string.imagepicker_error_images_not_exist);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishPickImages(List<Image> images) {

        try {
            Log.d("87127894515", "finishPickImages: "+Config.requestType);
            if (Config.requestType==101){
                Intent intent = new Intent(ImagePickerActivity.this, Class.forName("com.veldara.photo.birthday.cake.quotes.frame.editor.activity.StoryParameterActivity"));
                intent.putParcelableArrayListExtra("ImagePickerImages", (ArrayList<? extends Parcelable>) images);
                setResult(RESULT_OK, intent);
                startActivity(intent);
            }
            else if (Config.requestType==100){
                Intent intent = new Intent(ImagePickerActivity.this, Class.forName("com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BDayCakeActivity"));
                intent.putParcelableArrayListExtra("ImagePickerImages", (ArrayList<? extends Parcelable>) images);

                setResult(RESULT_OK, intent);
                startActivity(intent);
            }

            else if (Config.requestType==102){

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ImagePickerImages", (ArrayList<? extends Parcelable>) images);
                setResult(RESULT_OK, intent);
                finish();
            }
            else if (Config.requestType==103){

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ImagePickerImages", (ArrayList<? extends Parcelable>) images);
                setResult(RESULT_OK, intent);
                finish();
            }




            else {
                finish();
            }
        } catch (ClassNotFoundException  e) {
            finish();
            e.printStackTrace();
        }



    }



    @Override
    public void onBackPressed() {

        // An attached crop is closed first; otherwise the manager decides whether back returns to
        // the folder list or cancels the picker.
        if (cropFragment != null && cropFragment.isAdded()) {
            hideCropFragment();
        } else {
            pickerPresenter.handleBack(new OnBackAction() {
                @Override
                public void onBackToFolder() {
                    invalidateToolbar();
                    titleText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinishImagePicker() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is forwarded so the manager can lay out the grid again.
        pickerPresenter.changeOrientation(newConfig.orientation);
    }


    // Installs the crop toolbar as the support action bar, so its home button and menu items
    // arrive in onOptionsItemSelected. It reads iconTint, closeIconRes, toolbarColor and title,
    // which initDefaults sets just before calling it.
    public final void setupAppBar() {

        cropToolbar = findViewById(R.id.croptoolbar);

        setSupportActionBar(cropToolbar);

        // Crop image view options
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final Drawable backDrawable = getResources().getDrawable(R.drawable.ic_close_);
            if (backDrawable != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                backDrawable.mutate();
                backDrawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
                Log.d("ATSSGS", "setupAppBar: 1 ");
                cropToolbar.setNavigationIcon(backDrawable);
            } else {
                cropToolbar.setNavigationIcon(R.drawable.ic_close_);
            }
        } else {
            Drawable crossDrawable = ContextCompat.getDrawable(getApplicationContext(), closeIconRes);
            if (crossDrawable != null) {
                crossDrawable.mutate();
                crossDrawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
                Log.d("ATSSGS", "setupAppBar: ");
                cropToolbar.setNavigationIcon(crossDrawable);
            }
        }

        try {
            // Hiding the action bar title leaves the custom toolbar_title view, set below, as the
            // only visible title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cropToolbar.setBackgroundColor(toolbarColor);
        cropToolbar.setTitleTextColor(Color.BLACK);
        cropToolbar.setVisibility(View.VISIBLE);


        final TextView mToolbarTitle = cropToolbar.findViewById(R.id.toolbar_title);
        mToolbarTitle.setTextColor(Color.BLACK);
        mToolbarTitle.setText(title);

    }

    public final void initPresenter() {
        pickerPresenter =
                new RecyclerViewManager(getSupportFragmentManager(), imageList, config, getResources()
                        .getConfiguration().orientation);
        // The adapters must be set before the selection listener and before any fetch delivers
        // data.
        pickerPresenter.setupAdapters(pickerListener, imageListener);

        pickerPresenter.setOnImageSelectionListener(new OnImageSelectionListener() {
            @Override
            public void onSelectionUpdate(List<Image> images) {
                invalidateToolbar();
                // In single mode, any non-empty selection opens the crop right away without
                // waiting for done.
                if (!config.isMultipleMode() && !images.isEmpty()) {
                    startCrop2();
                }
            }
        });

        presenter = new ImagePickerPresenter(new ImageFileLoader(this));
        // attachView lets presenter results reach the ImagePickerView callbacks in this activity.
        presenter.attachView(this);
    }

    // Builds the fragment from the extras of uCrop's intent, adds it over fragment_container, then
    // styles and shows the crop toolbar through initDefaults.
    public void attachCropFragment(UCrop uCrop) {
        cropFragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, cropFragment, "UCropFragment");
        transaction.commit();

        initDefaults(uCrop.getIntent(this).getExtras());
    }

    public final void setupToolbar() {
        pickerToolbar.config(config);
        // A fixed title and colour replace anything the config set on the toolbar.
        pickerToolbar.setTitle("Gallery");
        pickerToolbar.setBackgroundColor(Color.parseColor("#FF99AD"));
        pickerToolbar.setOnBackClickListener(backClickListener);
        pickerToolbar.setOnDoneClickListener(doneClickListener);

    }

    // Must run after setContentView, because every view below is looked up by id.
    public final void bindViews() {

        // Published statically before the views are bound. It is cleared in onDestroy.
        PickerState.pickerActivity = this;

        pickerToolbar = findViewById(R.id.toolbar);
        imageList = findViewById(R.id.recyclerView);
        progressWheel = findViewById(R.id.progressWheel);
        emptyView = findViewById(R.id.layout_empty);
        SnackBarView snackBarView = findViewById(R.id.snackbar);

        titleText = findViewById(R.id.txtToolbar);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Window window = getWindow();
        // The status bar colour is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(config.getStatusBarColor());
        }

        progressWheel.setBarColor(config.getAccentColor());
        findViewById(R.id.container).setBackgroundColor(config.getToolbarColor());
        findViewById(R.id.txtToolbar).setVisibility(View.VISIBLE);
    }
    // Crop toolbar styling, filled by initDefaults. doneIconRes is read by onCreateOptionsMenu,
    // where 0 falls back to ucrop_ic_done.
    public int toolbarColor;
    public int closeIconRes;
    public int doneIconRes;
    public int iconTint;
    public String title;
    // Every value is fixed here rather than read from the bundle, and setupAppBar then applies
    // them.
    public void initDefaults(Bundle inputExtras) {
        Color.parseColor("#FF99AD");
        toolbarColor = Color.parseColor("#FF99AD");
        closeIconRes = R.drawable.ic_close_;
        doneIconRes = R.drawable.ic_done_white;
        iconTint = Color.BLACK;
        title = "Crop Image";
        setupAppBar();

    }

    public final void startCrop(Uri sourceUri) {
        // The output file lives in the cache dir and is named by whole seconds, e.g. 1700000000123
        // ms gives Image_1700000000.jpg.
        UCrop uCrop = UCrop.of(sourceUri,
                Uri.fromFile(new File(getCacheDir(), "Image_" + System.currentTimeMillis() / 1000L + ".jpg")));
        // Crop screen options
        UCrop.Options options = new UCrop.Options();
        options.e(true);
        options.f(Color.WHITE);
        options.d(Color.BLACK);
        options.b(Color.BLACK);
        options.c(Color.BLACK);
        // Options are attached before attachCropFragment, which reads them back through uCrop's
        // intent extras.
        uCrop.withOptions(options);
        attachCropFragment(uCrop);
    }

    // Folder mode shows folders first. Otherwise the flat image list is shown, titled with
    // config.getCloseIconName().
    @Override
    public void showFetchCompleted(@NonNull List<Image> imageList,
                  @NonNull List<Folder> folderList) {
        if (config.isFolderMode()) {
            showItems(folderList);
        } else {
            updateImageList(imageList, config.getCloseIconName());


        }
    }


    @Override
    public void showLoading(boolean isLoading) {
        // Progress and list visibility are always opposite; the empty view stays hidden until
        // showEmpty.
        progressWheel.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        imageList.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        progressWheel.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Any result code other than OK or error, a cancel for example, leaves the crop open.
        switch (result.mResultCode) {
            case RESULT_OK:
                handleCropResult(result.mResultData);
                break;
            case UCrop.RESULT_ERROR:
                showCropError(result.mResultData);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        // Change crop & loader menu icons color to match the rest of the UI colors

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        // The loader icon is tinted, and its animation starts whether or not the tint succeeded.
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i(ImagePickerActivity.this.getClass().getName(), String.format("%s - %s", e.getMessage(), getString(R.string.ucrop_mutate_exception_hint)));
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        // A zero doneIconRes falls back to uCrop's own done icon.
        Drawable menuItemCropIcon = ContextCompat.getDrawable(this, (doneIconRes == 0) ? R.drawable.ucrop_ic_done : doneIconRes);
        if (menuItemCropIcon != null) {
            menuItemCropIcon.mutate();
            menuItemCropIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
            menuItemCrop.setIcon(menuItemCropIcon);
        }

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible, selected by the loading flag.
        menu.findItem(R.id.menu_crop).setVisible(!loading);
        menu.findItem(R.id.menu_loader).setVisible(loading);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_crop) {
            // The crop item reaches the fragment only while it is attached; the home button closes
            // the crop.
            if (cropFragment != null && cropFragment.isAdded()) {
                cropFragment.B();
            }
        } else if (itemId == android.R.id.home) {
            hideCropFragment();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request 102 fetches and returns when granted; otherwise it logs the result length
            // and first code, finishes, and control continues to the generic log and the super
            // call.
            case 102: {
                if (PermissionHelper.hasGranted(grantResults)) {
                    logger.debug("Write External permission granted");
                    fetchImages();
                    return;
                }
                logger.error(
                        "Permission not granted: results len = " + grantResults.length +
                                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
                finish();
            }
        }
        logger.debug("Got unexpected permission result: " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    public void onResume() {
        super.onResume();

        if (pickerToolbar != null) {
            // Done is enabled again on return, since an earlier crop may have left it disabled.
            pickerToolbar.setDoneEnable();
        }

        // Runs on every resume until a folder tap sets the flag.
        if (!hasPermission) {
            requestStoragePermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (handler == null) {
            handler = new Handler();
        }

        // Any earlier observer is removed first, so repeated starts never stack callbacks.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Each MediaStore change reloads the list and closes any open crop.
                fetchImages();
                hideCropFragment();
            }
        };

        // Passing false limits callbacks to notifications on the collection URI itself, not on its
        // item URIs.
        getContentResolver()
                .registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, since a newer instance may already have published
        // itself in bindViews.
        if (PickerState.pickerActivity == this) {
            PickerState.pickerActivity = null;
        }
        if (presenter != null) {
            presenter.abortLoad();
            presenter.detachView();
        }

        if (observer != null) {
            // Unregistered here rather than in onStop, so gallery changes keep reloading while the
            // activity is stopped but not destroyed.
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

        if (handler != null) {
            // Dropping pending messages keeps queued observer callbacks from running after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
