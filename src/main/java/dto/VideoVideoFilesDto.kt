package dto

import com.google.gson.annotations.SerializedName

/**
 * 视频文件链接
 *
 * @param external 外部链接
 * @param mp4144 144p MP4 链接
 * @param mp4240 240p MP4 链接
 * @param mp4360 360p MP4 链接
 * @param mp4480 480p MP4 链接
 * @param mp4720 720p MP4 链接
 * @param mp41080 1080p MP4 链接
 * @param mp41440 1440p MP4 链接
 * @param mp42160 2160p MP4 链接
 * @param flv320 320p FLV 链接
 */
data class VideoVideoFilesDto(
    /** 外部链接 */
    @SerializedName("external")
    val external: String? = null,

    /** 144p MP4 链接 */
    @SerializedName("mp4_144")
    val mp4144: String? = null,

    /** 240p MP4 链接 */
    @SerializedName("mp4_240")
    val mp4240: String? = null,

    /** 360p MP4 链接 */
    @SerializedName("mp4_360")
    val mp4360: String? = null,

    /** 480p MP4 链接 */
    @SerializedName("mp4_480")
    val mp4480: String? = null,

    /** 720p MP4 链接 */
    @SerializedName("mp4_720")
    val mp4720: String? = null,

    /** 1080p MP4 链接 */
    @SerializedName("mp4_1080")
    val mp41080: String? = null,

    /** 1440p MP4 链接 */
    @SerializedName("mp4_1440")
    val mp41440: String? = null,

    /** 2160p MP4 链接 */
    @SerializedName("mp4_2160")
    val mp42160: String? = null,

    /** 320p FLV 链接 */
    @SerializedName("flv_320")
    val flv320: String? = null
)
