/*
 * Immutable value type for one app entry, holding a position, name, link, image, trending flag and
 * uid. Equality, hashing and toString cover all six fields, so two entries with the same values
 * behave as one in sets and map keys.
 */
package app.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppEntity {

    public final int position;

    public final String name;

    public final String appLink;

    public final String image;

    public final boolean isTrending;

    public final int uid;

    /**
     * Rejects a null name, appLink or image, and the error message labels the link as app_link.
     */
    public AppEntity(int position, String name, String appLink, String image, boolean isTrending, int uid) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(appLink, "app_link");
        Intrinsics.checkParameterIsNotNull(image, "image");
        this.position = position;
        this.name = name;
        this.appLink = appLink;
        this.image = image;
        this.isTrending = isTrending;
        this.uid = uid;
    }

    /**
     * Defaults-mask constructor: when bit 32 of i5 is set, uid becomes 0 and i3 is ignored. For
     * example, mask 32 with i3 = 9 still yields uid 0, and other bits change nothing.
     */
    public AppEntity(int i2, String str, String appLink, String str2, boolean z2, int i3, int i5, DefaultConstructorMarker fVar) {
        this(i2, str, appLink, str2, z2, (i5 & 32) != 0 ? 0 : i3);
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAppLink() {
        return this.appLink;
    }

    public final String getImage() {
        return this.image;
    }

    public final boolean isTrending() {
        return this.isTrending;
    }

    public final int getUid() {
        return this.uid;
    }

    public boolean equals(Object object) {
        boolean z2;
        if (this == object) {
            return true;
        }
        if (object instanceof AppEntity) {
            AppEntity other = (AppEntity) object;
            // Compares all six fields in declaration order, stopping at the first mismatch, and
            // compares strings without failing on null.
            if (this.position == other.position && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.appLink, other.appLink) && Intrinsics.areEqual(this.image, other.image) && this.isTrending == other.isTrending && this.uid == other.uid) {
                z2 = true;
            } else {
                z2 = false;
            }
            if (z2) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int i;
        int i6;
        // Uses a 31-multiplier chain in field order: position 2 starts at 62. The trending flag
        // adds 1 or 0 before the last step folds in uid.
        int i2 = this.position * 31;
        String str = this.name;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int i4 = (i2 + i) * 31;
        String str2 = this.appLink;
        if (str2 != null) {
            i3 = str2.hashCode();
        }
        int i5 = (i4 + i3) * 31;
        String str3 = this.image;
        if (str3 != null) {
            i6 = str3.hashCode();
        } else {
            i6 = 0;
        }
        int i7 = (i5 + i6) * 31;
        int trendHash = this.isTrending ? 1 : 0;
        return ((i7 + trendHash) * 31) + this.uid;
    }

    public String toString() {
        // The labels use the JSON-style names app_link and is_trending rather than the field
        // names.
        return "AppEntity(position=" + this.position + ", name=" + this.name + ", app_link=" + this.appLink + ", image=" + this.image + ", is_trending=" + this.isTrending + ", uid=" + this.uid + ")";
    }
}
