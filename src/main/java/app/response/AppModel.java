/*
 * Gson model for one app in a listing response, read from the keys position, name, app_link, image
 * and is_trending. Every field is a boxed or reference type, so a missing key leaves null rather
 * than a default. equals, hashCode and toString cover all five fields.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AppModel {

    @SerializedName(value = "position")
    public final Integer position;

    @SerializedName(value = "name")
    public final String name;

    @SerializedName(value = "app_link")
    public final String appLink;

    @SerializedName(value = "image")
    public final String image;

    @SerializedName(value = "is_trending")
    public final Boolean isTrending;

    /**
     * There are no null checks here, unlike AppEntity, so code reading these values must expect
     * null.
     */
    public AppModel(Integer position, String name, String appLink, String image, Boolean isTrending) {
        this.position = position;
        this.name = name;
        this.appLink = appLink;
        this.image = image;
        this.isTrending = isTrending;
    }

    public final Integer getPosition() {
        return this.position;
    }


    public final String getName() {
        return this.name;
    }

    /**
     * Returns the value read from the app_link key.
     */
    public final String getApp_link() {
        return this.appLink;
    }

    public final String getImage() {
        return this.image;
    }

    /**
     * Returns a Boolean that is null when is_trending was absent, so unboxing it directly can
     * throw.
     */
    public final Boolean isTrending() {
        return this.isTrending;
    }


    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof AppModel) {
            AppModel appModel = (AppModel) object;
            if (Intrinsics.areEqual(this.position, appModel.position) && Intrinsics.areEqual(this.name, appModel.name) && Intrinsics.areEqual(this.appLink, appModel.appLink) && Intrinsics.areEqual(this.image, appModel.image) && Intrinsics.areEqual(this.isTrending, appModel.isTrending)) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        // Each null field hashes to 0. For example, position 3 with every other field null gives 3
        // * 31^4 = 2770563.
        Integer num = this.position;
        int i5 = 0;
        if (num != null) {
            i = num.hashCode();
        } else {
            i = 0;
        }
        int i6 = i * 31;
        String str = this.name;
        if (str != null) {
            i2 = str.hashCode();
        } else {
            i2 = 0;
        }
        int i7 = (i6 + i2) * 31;
        String str2 = this.appLink;
        if (str2 != null) {
            i3 = str2.hashCode();
        } else {
            i3 = 0;
        }
        int i8 = (i7 + i3) * 31;
        String str3 = this.image;
        if (str3 != null) {
            i4 = str3.hashCode();
        } else {
            i4 = 0;
        }
        int i9 = (i8 + i4) * 31;
        Boolean bool = this.isTrending;
        if (bool != null) {
            i5 = bool.hashCode();
        }
        return i9 + i5;
    }

    public String toString() {
        // The labels use the JSON key names rather than the field names.
        return "AppModel(position=" + this.position + ", name=" + this.name + ", app_link=" + this.appLink + ", image=" + this.image + ", is_trending=" + this.isTrending + ")";
    }
}
