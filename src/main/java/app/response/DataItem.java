/*
 * Gson model for a named, numbered group whose JSON advertisement array becomes a list of
 * AdvertisementItem. A parsed group therefore nests categories, and each category nests token
 * pairs.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataItem {

    @SerializedName(value = "name")
    public final String name;

    /**
     * Maps the singular JSON key advertisement onto a list.
     */
    @SerializedName(value = "advertisement")
    public final List<AdvertisementItem> advertisements;

    @SerializedName(value = "id")
    public final Integer id;

    /**
     * Mask 7 sets all three fields to null, and this is the constructor Gson can call before
     * filling the fields.
     */
    public DataItem() {
        this(null, null, null, 7, null);
    }

    public DataItem(String name2, List<AdvertisementItem> advertisements2, Integer id2) {
        this.name = name2;
        this.advertisements = advertisements2;
        this.id = id2;
    }

    /**
     * Bit 1 nulls the name, bit 2 the list and bit 4 the id. For example, mask 6 keeps only str.
     */
    public DataItem(String str, List<AdvertisementItem> list, Integer num, int i2, DefaultConstructorMarker fVar) {
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : list, (i2 & 4) != 0 ? null : num);
    }

    public final String getName() {
        return this.name;
    }

    public final List<AdvertisementItem> getAdvertisements() {
        return this.advertisements;
    }

    public final Integer getId() {
        return this.id;
    }

    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof DataItem) {
            DataItem dataItem = (DataItem) object;
            // Comparing the lists recurses through AdvertisementItem and TokenItem equality.
            if (Intrinsics.areEqual(this.name, dataItem.name) && Intrinsics.areEqual(this.advertisements, dataItem.advertisements) && Intrinsics.areEqual(this.id, dataItem.id)) {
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
        String str = this.name;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int i4 = i * 31;
        List<AdvertisementItem> list = this.advertisements;
        if (list != null) {
            i2 = list.hashCode();
        } else {
            i2 = 0;
        }
        int i5 = (i4 + i2) * 31;
        Integer num = this.id;
        if (num != null) {
            i3 = num.hashCode();
        }
        return i5 + i3;
    }

    public String toString() {
        // Shows the list under the JSON key advertisement.
        return "DataItem(name=" + this.name + ", advertisement=" + this.advertisements + ", id=" + this.id + ")";
    }
}
