/*
 * Shows the shared gallery images in a swipeable pager and lets the user crop the visible one with
 * an embedded UCrop fragment. Images, the start position and the result callback come from static
 * fields of SelectionData, read in initImages. The done button builds a crop for the current page,
 * and attachCropFragment adds the fragment and shows a toolbar. The toolbar's crop item asks the
 * fragment to save, and onCropFinish routes the outcome. A successful crop is copied to a folder
 * on external storage, replaces the first entry of SelectionData.selectedImages, and is delivered
 * through ImageDataManager as the activity closes.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.image.gallery.imagepicker.R;
import app.gallery.adapter.ImagePagerAdapter;
import com.image.gallery.imagepicker.core.picker.ImageDataManager;
import com.image.gallery.imagepicker.core.picker.PickerCallback;
import com.image.gallery.imagepicker.core.picker.PickerHost;
import com.image.gallery.imagepicker.data.SelectionData;
import com.image.gallery.imagepicker.model.Image;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FullImageViewGalleryActivity extends AppCompatActivity implements UCropFragmentCallback {
    public Toolbar toolbar;
    /**
     * Null until the first crop starts. It and toolbar are set only on the attachCropFragment
     * path, and removeCropFragment uses both, so crop-related callbacks assume a crop was started.
     */
    public UCropFragment cropFragment;
    public String toolbarTitle;
    /**
     * True while the crop fragment reports work in progress. It decides whether the menu shows the
     * crop item or the loader item.
     */
    public boolean loading;
    /**
     * Set by applyCropOptions; all of them are 0 before the first crop.
     */
    public int toolbarColor, widgetColor, doneIconRes, closeIconRes;
    public File outputFile;
    public ImageDataManager dataManager;
    public List<Image> images;
    public int startPosition = 0;
    public ViewPager imagePager;
    public ImageView backButton, doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view_gallery);
        // findViews must run before initImages and setupClickListeners, because both use the views
        // it looks up.
        findViews();
        initImages();
        setupClickListeners();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#222222"));
        }
    }

    public final void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Crops whichever page is visible at the moment of the tap, wrapping its path as a file
        // Uri.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("456564644566", "onClick: " + Uri.fromFile(new File(images.get(imagePager.getCurrentItem()).getPath())));
                Uri uri = Uri.fromFile(new File(images.get(imagePager.getCurrentItem()).getPath()));
                startCropFor(uri);
            }
        });
    }

    /**
     * images becomes the SelectionData list itself rather than a copy, so changes made elsewhere
     * to that list show up here. With an empty list no adapter is set and startPosition goes
     * unused.
     */
    public final void initImages() {
        images = new ArrayList<>();
        images = SelectionData.galleryImages;
        startPosition = SelectionData.currentPosition;
        dataManager = new ImageDataManager(new PickerHost(this));
        // The stored callback is cast to PickerCallback, and that cast fails at runtime if it
        // holds another type.
        dataManager.setCallback((PickerCallback) SelectionData.callback);


        if (images.size() > 0) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
            imagePager.setAdapter(adapter);
            imagePager.setCurrentItem(startPosition);
        }

    }

    public final void findViews() {
        backButton = findViewById(R.id.imgBack);
        doneButton = findViewById(R.id.imgDone);
        imagePager = findViewById(R.id.imageViewPager);
    }

    /**
     * Request 10 with result 11 and non-null data closes the activity. Request 10 with result 12
     * drops the current crop and starts a new one for the visible page. Every other combination is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("77789897897", "onActivityResult: " + requestCode + "  " + resultCode);
        if (requestCode == 10 && resultCode == 11 && data != null) {
            finish();
        } else if (requestCode == 10 && resultCode == 12) {
            removeCropFragment();
            startCropFor(Uri.fromFile(new File(images.get(imagePager.getCurrentItem()).getPath())));
        }
    }

    /**
     * An open crop fragment is closed first, which returns the user to the pager. The activity
     * finishes only when no crop is showing.
     */
    @Override
    public void onBackPressed() {

        Log.d("ghfgdgh", "onBackPressed: ");

        Fragment fragmentByTag = cropFragment;
        if (fragmentByTag != null && fragmentByTag.isAdded()) {

            removeCropFragment();

        } else {

            finish();
        }

    }


    /**
     * Removes the fragment and hides the toolbar that setupToolbar made visible.
     * commitAllowingStateLoss lets this run after state is saved, such as from the delayed call in
     * handleCropResult.
     */
    public void removeCropFragment() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.remove(cropFragment);
        trans.commitAllowingStateLoss();
        toolbar.setVisibility(View.GONE);

    }

    /**
     * widgetColor and doneIconRes come from applyCropOptions, and a doneIconRes of 0 falls back to
     * the library's ucrop_ic_done drawable. mutate keeps the tint from reaching other users of the
     * same drawable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        // Change crop & loader menu icons color to match the rest of the UI colors

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i(getClass().getName(), String.format("%s - %s", e.getMessage(), getString(R.string.ucrop_mutate_exception_hint)));
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        Drawable menuItemCropIcon = ContextCompat.getDrawable(this, doneIconRes == 0 ? R.drawable.ucrop_ic_done : doneIconRes);
        if (menuItemCropIcon != null) {
            menuItemCropIcon.mutate();
            menuItemCropIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
            menuItemCrop.setIcon(menuItemCropIcon);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // loadingProgress invalidates the menu, so this reruns each time loading changes and shows
        // exactly one of the two items.
        menu.findItem(R.id.menu_crop).setVisible(!loading);
        menu.findItem(R.id.menu_loader).setVisible(loading);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The crop item acts only while the fragment is attached, and the fragment reports the
        // outcome through onCropFinish. The home (close) icon leaves the crop and returns to the
        // pager.
        if (item.getItemId() == R.id.menu_crop) {
            Fragment fragmentByTag = cropFragment;
            if (fragmentByTag != null && fragmentByTag.isAdded()) {
                cropFragment.cropAndSaveImage();
            }
        } else if (item.getItemId() == android.R.id.home) {
            removeCropFragment();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the error message or a generic toast, then leaves the crop view.
     */
    public final void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        Log.d("78912612312331221", "handleCropError: " + cropError.getMessage());
        if (cropError != null) {
            Toast.makeText(FullImageViewGalleryActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(FullImageViewGalleryActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
        removeCropFragment();

    }

    /**
     * Copies the cropped file out of the cache into a folder on external storage, then hands it on
     * as the single selected image.
     */
    public final void handleCropResult(final Intent intent) {

        final Uri resultUri = UCrop.getOutput(intent);

        File crapedFile = new File(resultUri.getPath());
        // Empties the folder first, deleting each file in it, so it ends up holding only the
        // newest crop. mkdirs then creates the folder if it is absent.
        File fileFolder2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Crop Image");
        if (fileFolder2.isDirectory()) {
            String[] children = fileFolder2.list();
            for (int i = 0; i < children.length; i++) {
                new File(fileFolder2, children[i]).delete();
            }
        }
        fileFolder2.mkdirs();
        Log.d("mSaveCallback", "onSuccess: " + fileFolder2.exists());
        // The name uses whole seconds: a currentTimeMillis of 12345678 gives Image_12345.jpg.
        outputFile = new File(fileFolder2, "Image_" + System.currentTimeMillis() / 1000 + ".jpg");

        // If the copy fails, nothing is delivered: the error is shown and the pager comes back.
        try {
            copyFile(crapedFile, outputFile);
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(FullImageViewGalleryActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            removeCropFragment();
            return;
        }

        // Expects SelectionData.selectedImages to hold at least one image. Its first entry is
        // reused with the new path and becomes the only entry.
        Image image = SelectionData.selectedImages.get(0);
        image.setPath(outputFile.getAbsolutePath());

        SelectionData.selectedImages.clear();
        SelectionData.selectedImages.add(image);

        // Finishes before delivering; the fragment is removed 300 ms later on this thread's
        // Handler, allowing state loss, as the activity may be stopped or destroyed by then.
        finish();
        dataManager.deliverImages(SelectionData.selectedImages);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeCropFragment();
            }
        }, 300);

    }

    /**
     * Builds the fragment from the options bundle of the UCrop request and adds it over the
     * pager's container. It then sets the toolbar's colors and icons.
     */
    public void attachCropFragment(UCrop uCrop) {
        cropFragment = uCrop.fragment(uCrop.getIntent(this).getExtras());
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fragment_container, cropFragment, "UCropFragment");
        trans.commitAllowingStateLoss();
        applyCropOptions(uCrop.getIntent(this).getExtras());
    }

    /**
     * Apart from the status bar read, the bundle's values go unused: the toolbar color, icons,
     * widget color and title are fixed here.
     */
    public void applyCropOptions(Bundle bundle) {
        // The status bar color is read from the options but not applied.
        bundle.getInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.ucrop_color_statusbar));
        this.toolbarColor = Color.parseColor("#FF99AD");
        this.closeIconRes = R.drawable.ic_close_;
        this.doneIconRes = R.drawable.ic_done_white;
        this.widgetColor = Color.WHITE;
        this.toolbarTitle = "Crop Image";
        setupToolbar();
    }

    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(widgetColor);

        toolbar.setVisibility(View.VISIBLE);

        // The title goes into the toolbar's own TextView, which is why the action bar's built-in
        // title is turned off below.
        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(widgetColor);
        toolbarTitle.setText(this.toolbarTitle);

        Drawable closeIcon = ContextCompat.getDrawable(getBaseContext(), closeIconRes);
        if (closeIcon != null) {
            closeIcon.mutate();
            closeIcon.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(closeIcon);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Each crop writes to the same fixed file in the cache directory, overwriting the previous
     * output before handleCropResult copies it out.
     */
    public final void startCropFor(Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg")));
        UCrop.Options options = new UCrop.Options();
        options.e(true);
        options.f(Color.WHITE);

        uCrop.withOptions(options);

        attachCropFragment(uCrop);

    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        Log.d("7897897897845645", "onCropFinish: " + result.mResultData);
        // -1 is Activity.RESULT_OK, and any code other than -1 and 96 is ignored.
        switch (result.mResultCode) {
            case -1:
                handleCropResult(result.mResultData);
                break;
            case 96:
                // UCrop error result code
                handleCropError(result.mResultData);
                break;
        }
    }

    /**
     * The crop fragment calls this as its work starts and stops. The menu rebuild then swaps the
     * crop and loader items through onPrepareOptionsMenu.
     */
    @Override
    public void loadingProgress(boolean loadingProgress) {
        loading = loadingProgress;
        supportInvalidateOptionsMenu();
    }

    /**
     * When the source is missing, returns without creating destFile and without throwing.
     * Otherwise copies the whole source from position 0 through file channels, and
     * FileOutputStream truncates any existing destFile first.
     */
    public final void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }

    }
}
