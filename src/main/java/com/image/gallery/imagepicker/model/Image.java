/*
 * Holds an image's id, name and path, and can be written to and rebuilt from a Parcel. Only the
 * path can change after construction.
 */
package com.image.gallery.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image: its MediaStore id, display name and file path. */
public class Image implements Parcelable {
    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the long id, then the name, then
     * the path. Changing one order without the other would mix up the values.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single Image objects and arrays of them.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }
}
