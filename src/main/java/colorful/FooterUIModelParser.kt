/*
 * Turns a footer JSON object into a b instance, returning b.g when the object is null. Scalar
 * fields are read with opt lookups and defaults. Up to two image entries come from the first two
 * elements of an "images" array, each nested under an "image" key, and are passed as the last two
 * constructor arguments.
 */
package colorful

import com.hyprmx.android.sdk.footer.b
import com.hyprmx.android.sdk.footer.f

import org.json.JSONException
import org.json.JSONObject

object FooterUIModelParser {
    @JvmStatic
    @Throws(JSONException::class)
    fun parse(json: JSONObject?): b {
        return if (json != null) {
            val backgroundColor = json.optString("background_color")
            // A missing min_height yields 51.
            val minimumHeight = json.optInt("min_height", 51)
            val text = json.optString("text")
            var images: Pair<f?, f?>? = null
            // Without an images key both image arguments stay null, and getJSONArray throws
            // JSONException if the key holds something other than an array.
            if (json.has("images")) {
                val imagesArray = json.getJSONArray("images")
                // A missing index or a non-object element gives null for that side, but
                // portrait_url is required: getString throws JSONException when it is absent.
                val leftImage = imagesArray.optJSONObject(0)?.optJSONObject("image")?.let {
                    val portraitUrl = it.getString("portrait_url")
                    // Height and width each default to 15 when missing.
                    val height = it.optInt("height", 15)
                    val width = it.optInt("width", 15)
                    val link = it.optString("link")
                    f(portraitUrl, height, width, link)
                }
                val rightImage = imagesArray.optJSONObject(1)?.optJSONObject("image")?.let {
                    val portraitUrl = it.getString("portrait_url")
                    val height = it.optInt("height", 15)
                    val width = it.optInt("width", 15)
                    val link = it.optString("link")
                    f(portraitUrl, height, width, link)
                }
                images = leftImage to rightImage
            }
            b(
                text,
                backgroundColor,
                minimumHeight,
                images?.first,
                images?.second
            )
        } else {
            b.g
        }
    }
}
