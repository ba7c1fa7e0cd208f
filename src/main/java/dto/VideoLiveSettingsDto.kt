package dto

import com.google.gson.annotations.SerializedName
import com.vk.sdk.api.base.dto.BaseBoolIntDto

/**
 * Video live settings
 *
 * @param canRewind Can I rewind the live stream
 * @param isEndless Is it possible to play endlessly
 * @param maxDuration Max duration
 * @param isClipsLive Is it live of clips
 */
data class VideoLiveSettingsDto(
    @SerializedName("can_rewind")
    val canRewind: BaseBoolIntDto? = null,
    @SerializedName("is_endless")
    val isEndless: BaseBoolIntDto? = null,
    @SerializedName("max_duration")
    val maxDuration: Int? = null,
    @SerializedName("is_clips_live")
    val isClipsLive: BaseBoolIntDto? = null
)
