// Stand-in for the VK SDK's AppsAppTypeDto (no registry serves the VK SDK): an app's kind, sent as a string.
package com.vk.sdk.api.apps.dto

import com.google.gson.annotations.SerializedName

enum class AppsAppTypeDto(val value: String) {
    @SerializedName("app")
    APP("app"),

    @SerializedName("game")
    GAME("game"),

    @SerializedName("site")
    SITE("site"),

    @SerializedName("standalone")
    STANDALONE("standalone")
}
