/*
 * Holds a count and a user-id list read by Gson, each null when absent.
 */
package uc

import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId

data class FriendsRequestsMutualDto(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("users") val users: List<UserId>? = null
)
