/*
 * Holds the picker's settings as a Parcelable so a whole configuration can travel inside an Intent
 * or Bundle. Callers fill it through the setters, and the receiving side rebuilds it through
 * CREATOR. The color getters turn the stored strings into color ints, falling back to fixed
 * defaults when a string is null or empty. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order. The static defaultSpanCount and requestType are shared by all
 * instances and are not written to the parcel, so parceling does not carry them across.
 */
package com.image.gallery.imagepicker.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class Config implements Parcelable {
    /**
     * May be null. It is parceled with writeTypedList and read back with Image.CREATOR, so every
     * element must be an Image.
     */
    public ArrayList<Image> selectedImages;
    public int spanCount;

    public int selectionLimit;

    public String title;
    public boolean freeStyleCrop;
    /**
     * Shared by every instance. It starts at 100 and is overwritten by each setSpanCount call on
     * any instance.
     */
    public static int defaultSpanCount = 100;
    /** What the picker does with the picked images (100, 101, 102, 103), set by the builder. */
    public static int requestType;
    public static final int REQUEST_CODE_PICK_IMAGES = 102;
    /** Several images may be picked; otherwise the first pick goes straight to cropping. */
    public boolean multipleMode;

    public boolean folderMode;
    public boolean showGrid;

    public boolean showCamera;

    public String outputPath;

    public SavePath savePath;

    public String toolbarColor;

    public String statusBarColor;
    public String titleColor;

    public String iconColor;

    public String accentColor;

    public String backgroundColor;
    public String closeIconName;
    public String doneIconName;

    public Config() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean arrives as one
     * byte, and any nonzero value means true. Adding or reordering a field here without the same
     * change there misaligns every later read.
     */
    public Config(Parcel in) {
        this.toolbarColor = in.readString();
        this.statusBarColor = in.readString();
        this.titleColor = in.readString();
        this.iconColor = in.readString();
        this.accentColor = in.readString();
        this.backgroundColor = in.readString();
        this.showCamera = in.readByte() != 0;
        this.folderMode = in.readByte() != 0;
        this.selectionLimit = in.readInt();
        this.title = in.readString();
        this.closeIconName = in.readString();
        this.doneIconName = in.readString();
        this.outputPath = in.readString();
        this.savePath = in.readParcelable(SavePath.class.getClassLoader());
        this.freeStyleCrop = in.readByte() != 0;
        this.showGrid = in.readByte() != 0;
        this.spanCount = in.readInt();
        this.selectedImages = in.createTypedArrayList(Image.CREATOR);
        this.multipleMode = in.readByte() != 0;
    }

    /**
     * Used by the framework to rebuild single Config objects and arrays of them from a Parcel.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public boolean isFreeStyleCrop() {
        return freeStyleCrop;
    }

    public void setFreeStyleCrop(boolean freeStyleCrop) {
        this.freeStyleCrop = freeStyleCrop;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSavePath(SavePath savePath) {
        this.savePath = savePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public void setCloseIconName(String closeIconName) {
        this.closeIconName = closeIconName;
    }

    public void setDoneIconName(String doneIconName) {
        this.doneIconName = doneIconName;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }


    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }


    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }


    /**
     * Null or empty falls back to a fixed default. Otherwise the string goes to Color.parseColor,
     * which accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
     * anything it cannot parse.
     */
    public int getBackgroundColor() {
        if (TextUtils.isEmpty(this.backgroundColor)) {
            return Color.parseColor("#FFFFFF");
        } else {
            return Color.parseColor(this.backgroundColor);
        }
    }

    public String getCloseIconName() {
        return closeIconName;
    }

    public String getDoneIconName() {
        return doneIconName;
    }

    /**
     * The accent, status bar and toolbar getters share the same fallback when their string is
     * unset.
     */
    public int getAccentColor() {
        if (TextUtils.isEmpty(this.accentColor)) {
            return Color.parseColor("#FF99AD");
        } else {
            return Color.parseColor(this.accentColor);
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also writes the static defaultSpanCount, so setSpanCount(3) on one instance leaves
     * defaultSpanCount at 3 for every other instance too.
     */
    public void setSpanCount(int spanCount) {
        this.defaultSpanCount = spanCount;
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public int getStatusBarColor() {
        if (TextUtils.isEmpty(this.statusBarColor)) {
            return Color.parseColor("#FF99AD");
        } else {
            return Color.parseColor(this.statusBarColor);
        }
    }

    public int getToolbarColor() {
        if (TextUtils.isEmpty(this.toolbarColor)) {
            return Color.parseColor("#FF99AD");
        } else {
            return Color.parseColor(this.toolbarColor);
        }
    }

    /**
     * The icon and title getters share one fallback, which differs from the accent fallback.
     */
    public int getIconColor() {
        if (TextUtils.isEmpty(this.iconColor)) {
            return Color.parseColor("#000000");
        } else {
            return Color.parseColor(this.iconColor);
        }
    }

    public int getTitleColor() {
        if (TextUtils.isEmpty(this.titleColor)) {
            return Color.parseColor("#000000");
        } else {
            return Color.parseColor(this.titleColor);
        }
    }

    public boolean isMultipleMode() {
        return multipleMode;
    }

    public void setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public boolean isShowGrid() {
        return showGrid;
    }


    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Any change in field order here must be mirrored in Config(Parcel). savePath goes through
     * writeParcelable, which records its class so the reader can load it with SavePath's class
     * loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toolbarColor);
        dest.writeString(this.statusBarColor);
        dest.writeString(this.titleColor);
        dest.writeString(this.iconColor);
        dest.writeString(this.accentColor);
        dest.writeString(this.backgroundColor);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.folderMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.selectionLimit);
        dest.writeString(this.title);
        dest.writeString(this.closeIconName);
        dest.writeString(this.doneIconName);
        dest.writeString(this.outputPath);
        dest.writeParcelable(this.savePath, flags);
        dest.writeByte(this.freeStyleCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGrid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.spanCount);
        dest.writeTypedList(this.selectedImages);
        dest.writeByte(this.multipleMode ? (byte) 1 : (byte) 0);
    }

    public void setLegacySpanCount(int spanCount) {
        // The value is ignored.
    }
}
