package app.model

import com.google.gson.annotations.SerializedName

/** One app of the server's more_app list. */
data class MoreAppItem(
    @SerializedName("name") val name: String? = null,
    @SerializedName("app_link") val appLink: String? = null,
    @SerializedName("image") val image: String? = null
)
