/*
 * Names a save location and says whether saved files should appear in the gallery, as an immutable
 * Parcelable value; CAMERA is a ready-made instance named "Camera" with includeInGallery false.
 */
package com.image.gallery.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SavePath implements Parcelable {

    public static final SavePath CAMERA = new SavePath("Camera", false);

    public final String name;

    public final boolean includeInGallery;

    public SavePath(String name, boolean includeInGallery) {
        this.name = name;
        this.includeInGallery = includeInGallery;
    }

    /**
     * Reads the name and then a one-byte flag, matching writeToParcel's order. Any nonzero byte
     * means true.
     */
    public SavePath(Parcel in) {
        this.name = in.readString();
        this.includeInGallery = in.readByte() != 0;
    }

    public static final Creator<SavePath> CREATOR = new Creator<SavePath>() {
        @Override
        public SavePath createFromParcel(Parcel in) {
            return new SavePath(in);
        }

        @Override
        public SavePath[] newArray(int size) {
            return new SavePath[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.includeInGallery ? (byte) 1 : (byte) 0);
    }
}
