/*
 * Gson model for one advertisement category: a name, an id and a list of token pairs, each read
 * from the JSON key in its SerializedName. Any field is null when its key is absent, and equals
 * and hashCode treat null as an ordinary value.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdvertisementItem {

    @SerializedName(value = "ad_category_name")
    public final String adCategoryName;

    @SerializedName(value = "ad_category_id")
    public final Integer adCategoryId;

    @SerializedName(value = "token")
    public final List<TokenItem> token;

    /**
     * Passes mask 7 (bits 1, 2 and 4) so all three fields start as null. This gives Gson a
     * no-argument constructor to create the instance it fills.
     */
    public AdvertisementItem() {
        this(null, null, null, 7, null);
    }

    public AdvertisementItem(String adCategoryName2, Integer adCategoryId2, List<TokenItem> token2) {
        this.adCategoryName = adCategoryName2;
        this.adCategoryId = adCategoryId2;
        this.token = token2;
    }

    /**
     * Each set bit replaces its argument with null: bit 1 the name, bit 2 the id and bit 4 the
     * token list. For example, mask 5 keeps only num.
     */
    public AdvertisementItem(String str, Integer num, List<TokenItem> list, int i2, DefaultConstructorMarker fVar) {
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : num, (i2 & 4) != 0 ? null : list);
    }

    public final String getAdCategoryName() {
        return this.adCategoryName;
    }

    public final Integer getAdCategoryId() {
        return this.adCategoryId;
    }

    public final List<TokenItem> getToken() {
        return this.token;
    }

    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof AdvertisementItem) {
            AdvertisementItem advertisementItem = (AdvertisementItem) object;
            // Token lists compare element by element through List.equals, which in turn calls
            // TokenItem.equals.
            if (Intrinsics.areEqual(this.adCategoryName, advertisementItem.adCategoryName) && Intrinsics.areEqual(this.adCategoryId, advertisementItem.adCategoryId) && Intrinsics.areEqual(this.token, advertisementItem.token)) {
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

    /**
     * Null fields hash to 0, so an item with every field null hashes to (0 * 31 + 0) * 31 + 0 = 0.
     */
    public int hashCode() {
        int i;
        int i2;
        int i3;
        String str = this.adCategoryName;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int i5 = i * 31;
        Integer num = this.adCategoryId;
        if (num != null) {
            i2 = num.hashCode();
        } else {
            i2 = 0;
        }
        int i6 = (i5 + i2) * 31;
        List<TokenItem> list = this.token;
        if (list != null) {
            i3 = list.hashCode();
        } else {
            i3 = 0;
        }
        return i6 + i3;
    }

    public String toString() {
        return "AdvertisementItem(adCategoryName=" + this.adCategoryName + ", adCategoryId=" + this.adCategoryId + ", token=" + this.token + ")";
    }
}
