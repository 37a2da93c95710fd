/*
 * Gson envelope for a response whose data array holds DataItem groups, with a response code and
 * message beside it. The fields are mutable and there is no declared constructor, so Gson fills an
 * instance made by the default constructor. Any missing key leaves its field null.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseID {

    @SerializedName(value = "ResponseCode")
    public String responseCode;

    @SerializedName(value = "ResponseMessage")

    public String responseMessage;

    @SerializedName(value = "data")

    public ArrayList<DataItem> data;

    public final ArrayList<DataItem> getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.responseMessage;
    }

    /**
     * Returns the ResponseCode value as a string, and callers decide what each code means.
     */
    public final String getStatus() {
        return this.responseCode;
    }

    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof ResponseID) {
            ResponseID responseID = (ResponseID) object;
            if (Intrinsics.areEqual(this.responseCode, responseID.responseCode) && Intrinsics.areEqual(this.responseMessage, responseID.responseMessage) && Intrinsics.areEqual(this.data, responseID.data)) {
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
        String str = this.responseCode;
        int i3 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        // Null fields add 0, so a response with only data set hashes to the list's own hash.
        int i4 = i * 31;
        String str2 = this.responseMessage;
        if (str2 != null) {
            i2 = str2.hashCode();
        } else {
            i2 = 0;
        }
        int i5 = (i4 + i2) * 31;
        ArrayList<DataItem> arrayList = this.data;
        if (arrayList != null) {
            i3 = arrayList.hashCode();
        }
        return i5 + i3;
    }

    public String toString() {
        return "ResponseID(status=" + this.responseCode + ", message=" + this.responseMessage + ", data=" + this.data + ")";
    }
}
