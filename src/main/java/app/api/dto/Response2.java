/*
 * Wraps a JSON reply whose ResponseCode and ResponseMessage strings accompany a data list of
 * DataItem elements, all filled by Gson from the annotated keys. equals, hashCode and toString
 * cover all three fields, and the list is compared through its own equals.
 */
package app.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Response2 {

    @SerializedName("ResponseMessage")
    public final String responseMessage;

    @SerializedName("ResponseCode")
    public final String responseCode;

    @SerializedName("data")
    public final List<DataItem> data;

    /**
     * Mask 7 sets the three low bits, so all fields start null, and a reply missing a key keeps
     * null there.
     */
    public Response2() {
        this(null, null, null, 7, null);
    }

    /**
     * The argument order is code, list, message, which differs from the field declaration order.
     */
    public Response2(String str, List<DataItem> list, String str2) {
        this.responseCode = str;
        this.data = list;
        this.responseMessage = str2;
    }

    // Bits of i2 mark the arguments that fall back to null
    public Response2(String str, List list, String str2, int i2, DefaultConstructorMarker marker) {
        // Bit 1 nulls the code, bit 2 the list and bit 4 the message. For example, mask 5 keeps
        // only the list.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : list, (i2 & 4) != 0 ? null : str2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Response2)) {
                return false;
            }
            Response2 response = (Response2) obj;
            if (!Intrinsics.areEqual(this.responseCode, response.responseCode) || !Intrinsics.areEqual(this.data, response.data) || !Intrinsics.areEqual(this.responseMessage, response.responseMessage)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the stored list reference itself, which may be null.
     */
    public final List<DataItem> getData() {
        return this.data;
    }

    public final String getResponseCode() {
        return this.responseCode;
    }

    public final String getResponseMessage() {
        return this.responseMessage;
    }

    @Override
    public int hashCode() {
        String str = this.responseCode;
        int i2 = 0;
        // Computes ((code * 31) + list) * 31 + message, with each null counting as 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<DataItem> list = this.data;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        String str2 = this.responseMessage;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode2 + i2;
    }

    @Override
    public String toString() {
        return "Response(responseCode=" + this.responseCode + ", data=" + this.data + ", responseMessage=" + this.responseMessage + ")";
    }
}
