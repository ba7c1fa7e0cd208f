// Stand-in for the HyprMX SDK's ad models (the SDK is not served by any registry): the ad that the
// script shows for a placement, read from the ad's JSON; a web-traffic ad (v) adds its header,
// footer and page count, any other ad is an offer.
package com.hyprmx.android.sdk.api.data

import colorful.FooterUIModelParser
import com.hyprmx.android.sdk.footer.b
import org.json.JSONObject

open class a(private val placementName: String) {
    /** The placement the ad is shown for. */
    fun a() = placementName

    companion object {
        @JvmStatic
        fun fromJson(placementName: String, json: JSONObject): a {
            if (json.optString("type") != "web_traffic") return a(placementName)
            val header = json.optJSONObject("header") ?: JSONObject()
            return v(
                placementName,
                HeaderUIModel(header.optString("title"), header.optString("countDownFormat", "%s")),
                FooterUIModelParser.parse(json.optJSONObject("footer")),
                json.optJSONArray("pages")?.length() ?: 1,
            )
        }
    }
}

/** A web-traffic ad: its header (a), footer (b) and the number of pages it shows (c). */
class v(placementName: String, val a: HeaderUIModel, val b: b, val c: Int) : a(placementName)

/** The header of a web-traffic ad: its title and its countdown's format (e), where %s is the time left. */
class HeaderUIModel(val title: String, val e: String)
