package app.api.dto

import com.google.gson.annotations.SerializedName

/** One category of the template response: its id, its name and its groups of items. */
data class DataItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("groups") val groups: List<GroupsItem?>? = null
)

/** A group of items within a category. */
data class GroupsItem(@SerializedName("items") val items: List<ImagesItem?>? = null)
