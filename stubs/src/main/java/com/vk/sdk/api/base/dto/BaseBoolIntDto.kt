// Stand-in for the VK SDK's BaseBoolIntDto (no registry serves the VK SDK): a flag sent as 0 or 1.
package com.vk.sdk.api.base.dto

import com.google.gson.annotations.SerializedName

enum class BaseBoolIntDto(val value: Int) {
    @SerializedName("0")
    NO(0),

    @SerializedName("1")
    YES(1)
}
