package app.list

import app.model.MoreAppItem
import com.google.gson.annotations.SerializedName

/** The server's more_app answer. */
data class AppListResponse(
    @SerializedName("ResponseCode") val responseCode: String? = null,
    @SerializedName("ResponseMessage") val responseMessage: String? = null,
    @SerializedName("data") val data: List<MoreAppItem>? = null
)
