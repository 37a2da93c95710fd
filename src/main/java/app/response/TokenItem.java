/*
 * Gson model for one pair of strings read from the facebook and google keys. Either may be null,
 * and equals and hashCode compare both.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TokenItem {

    @SerializedName(value = "facebook")
    public final String facebook;

    @SerializedName(value = "google")
    public final String google;

    /**
     * Mask 3 sets bits 1 and 2, so both strings start as null for Gson to fill.
     */
    public TokenItem() {
        this(null, null, 3, null);
    }

    public TokenItem(String facebook2, String google2) {
        this.facebook = facebook2;
        this.google = google2;
    }

    /**
     * Bit 1 nulls facebook and bit 2 nulls google. For example, mask 2 keeps str and drops str2.
     */
    public TokenItem(String str, String str2, int i2, DefaultConstructorMarker fVar) {
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2);
    }

    public final String getFacebook() {
        return this.facebook;
    }

    public final String getGoogle() {
        return this.google;
    }

    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof TokenItem) {
            TokenItem tokenItem = (TokenItem) object;
            if (Intrinsics.areEqual(this.facebook, tokenItem.facebook) && Intrinsics.areEqual(this.google, tokenItem.google)) {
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
        String str = this.facebook;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        // Two-field hash: facebook's hash times 31 plus google's, with 0 for each null, so two
        // nulls give 0.
        int i4 = i * 31;
        String str2 = this.google;
        if (str2 != null) {
            i2 = str2.hashCode();
        } else {
            i2 = 0;
        }
        return i4 + i2;
    }

    public String toString() {
        return "TokenItem(facebook=" + this.facebook + ", google=" + this.google + ")";
    }
}
