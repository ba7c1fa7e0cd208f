/*
 * Holds two Gson-mapped flags of a live video entry, with value-style equals, hashCode and
 * toString.
 */
package undertaking;

import com.google.gson.annotations.SerializedName;
import com.vk.sdk.api.base.dto.BaseBoolIntDto;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoLiveInfoDto {
    @SerializedName("enabled")
    @NotNull
    private BaseBoolIntDto enabled;

    @SerializedName("is_notifications_blocked")
    @Nullable
    private BaseBoolIntDto isNotificationsBlocked;

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoLiveInfoDto)) return false;

        VideoLiveInfoDto that = (VideoLiveInfoDto) other;

        // Both fields are compared with != by identity, so two instances are equal only when they
        // hold the same flag objects.
        if (this.enabled != that.enabled) return false;
        if (this.isNotificationsBlocked != that.isNotificationsBlocked) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Assumes enabled is non-null; a null isNotificationsBlocked adds 0, so the hash is then
        // enabled's hash times 31.
        return this.enabled.hashCode() * 31 + (this.isNotificationsBlocked == null ? 0 : this.isNotificationsBlocked.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "VideoLiveInfoDto(enabled=" + enabled + ", isNotificationsBlocked=" + isNotificationsBlocked + ")";
    }
}
