/*
 * Holds one app record read from JSON by Gson, which fills the private fields by reflection and
 * matches each to the key named in its @SerializedName. When a key is missing, id stays 0 and
 * every other field stays null. equals, hashCode and toString all cover the same fourteen fields.
 * As a result, records with equal contents compare equal, hash alike and print alike.
 */
package garledor

import com.google.gson.annotations.SerializedName
import com.vk.sdk.api.apps.dto.AppsAppTypeDto

class AppsAppMinDto {
    @SerializedName("type")
    private var type: AppsAppTypeDto? = null

    @SerializedName("id")
    private var id = 0

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("author_owner_id")
    private var authorOwnerId: Int? = null

    @SerializedName("is_installed")
    private var isInstalled: Boolean? = null

    @SerializedName("icon_139")
    private var icon139: String? = null

    @SerializedName("icon_150")
    private var icon150: String? = null

    @SerializedName("icon_278")
    private var icon278: String? = null

    @SerializedName("icon_576")
    private var icon576: String? = null

    @SerializedName("background_loader_color")
    private var backgroundLoaderColor: String? = null

    @SerializedName("loader_icon")
    private var loaderIcon: String? = null

    @SerializedName("icon_75")
    private var icon75: String? = null

    @SerializedName("open_in_external_browser")
    private var openInExternalBrowser: Boolean? = null

    @SerializedName("screen_orientation")
    private var screenOrientation: Int? = null

    /**
     * Compares every field in declaration order and stops at the first difference. Here != is
     * null-safe on the nullable fields, so two nulls count as equal, while null against a value
     * does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check rules out subclasses, and the smart cast lets the
        // method read the other object's private fields.
        if (other !is AppsAppMinDto) return false
        if (type != other.type) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (authorOwnerId != other.authorOwnerId) return false
        if (isInstalled != other.isInstalled) return false
        if (icon139 != other.icon139) return false
        if (icon150 != other.icon150) return false
        if (icon278 != other.icon278) return false
        if (icon576 != other.icon576) return false
        if (backgroundLoaderColor != other.backgroundLoaderColor) return false
        if (loaderIcon != other.loaderIcon) return false
        if (icon75 != other.icon75) return false
        if (openInExternalBrowser != other.openInExternalBrowser) return false
        if (screenOrientation != other.screenOrientation) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type or title adds 0, as equals accepts nulls.
        var result = type?.hashCode() ?: 0
        // id is non-null, so it is added directly with no null fallback. For example, with id 1
        // and every other field null, result is 1 here. It is then multiplied by 31 for each of
        // the twelve later fields, giving 31^12 wrapped to Int.
        result = 31 * result + id
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (authorOwnerId?.hashCode() ?: 0)
        result = 31 * result + (isInstalled?.hashCode() ?: 0)
        result = 31 * result + (icon139?.hashCode() ?: 0)
        result = 31 * result + (icon150?.hashCode() ?: 0)
        result = 31 * result + (icon278?.hashCode() ?: 0)
        result = 31 * result + (icon576?.hashCode() ?: 0)
        result = 31 * result + (backgroundLoaderColor?.hashCode() ?: 0)
        result = 31 * result + (loaderIcon?.hashCode() ?: 0)
        result = 31 * result + (icon75?.hashCode() ?: 0)
        result = 31 * result + (openInExternalBrowser?.hashCode() ?: 0)
        // Every field that equals checks is mixed in, so objects that equals treats as equal
        // always get the same hash.
        result = 31 * result + (screenOrientation?.hashCode() ?: 0)
        return result
    }

    /**
     * Concatenation prints a null field as the text null, and the fields appear in the same order
     * as in equals and hashCode.
     */
    override fun toString(): String {
        return "AppsAppMinDto(" +
                "type=" + type +
                ", id=" + id +
                ", title=" + title +
                ", authorOwnerId=" + authorOwnerId +
                ", isInstalled=" + isInstalled +
                ", icon139=" + icon139 +
                ", icon150=" + icon150 +
                ", icon278=" + icon278 +
                ", icon576=" + icon576 +
                ", backgroundLoaderColor=" + backgroundLoaderColor +
                ", loaderIcon=" + loaderIcon +
                ", icon75=" + icon75 +
                ", openInExternalBrowser=" + openInExternalBrowser +
                ", screenOrientation=" + screenOrientation +
                ')'
    }
}
