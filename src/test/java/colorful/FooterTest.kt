/*
 * Tests the footer: FooterUIModelParser builds a model from JSON, and FooterPresenter drives
 * FooterFragment bars inside a Robolectric activity. The presenter sets a bar's visibility from
 * the model's text and the navigation flags. It passes button taps to the given
 * NavigationPresenter.
 */
package colorful

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hyprmx.android.sdk.footer.FooterContract
import com.hyprmx.android.sdk.footer.FooterFragment
import com.hyprmx.android.sdk.footer.b
import halves.ImageCacheManager
import mamma.find
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tellazo.NetworkController

@RunWith(RobolectricTestRunner::class)
class FooterTest {
    @Test
    fun parserFillsTheDefaults() {
        // Checked by identity, so parse(null) must return b.g itself, not an equal copy.
        assertSame(b.g, FooterUIModelParser.parse(null))
        // The JSON has text, one image with only a portrait URL, and one empty image object. The
        // values asserted below are the ones the parser fills in, for example 15 for both values
        // read through d().
        val footer = FooterUIModelParser.parse(JSONObject("""{"text": "Hi", "images": [{"image": {"portrait_url": "http://p"}}, {}]}"""))
        assertEquals(51, footer.f())
        assertNull(footer.c())
        assertEquals(listOf(15, 15), listOf(footer.d()!!.c(), footer.d()!!.d()))
        assertNull(footer.e())
        // An "image" entry with no keys throws. An image without an "image" entry, like the empty
        // {} above, does not.
        assertThrows(JSONException::class.java) { FooterUIModelParser.parse(JSONObject("""{"images": [{"image": {}}]}""")) }
    }

    @Test
    fun barShowsForTextOrEnabledNavigationAndPassesTapsOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each bar is added with commitNow, so its view exists before a presenter is built on it.
        val bars = List(2) { FooterFragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() } }
        val taps = mutableListOf<String>()
        val navigation = object : FooterContract.NavigationPresenter {
            override fun didTapBack() { taps += "back" }
            override fun didTapForward() { taps += "forward" }
            override fun didTapIcon(imageID: Int) { taps += "icon $imageID" }
        }
        val cache = ImageCacheManager(activity, NetworkController(activity))
        FooterPresenter(null, navigation, FooterUIModelParser.parse(JSONObject("""{"text": "Hi"}""")), bars[0], true, cache)
        val empty = FooterPresenter(null, navigation, FooterUIModelParser.parse(JSONObject("{}")), bars[1], true, cache)
        // Building a presenter already sets its bar's visibility: the model with text shows its
        // bar and the empty model hides its bar.
        assertEquals(listOf(View.VISIBLE, View.GONE), bars.map { it.view!!.visibility })
        empty.enableForwardNavigation(false)
        // The bar without text stays hidden while only forward navigation is turned off.
        assertEquals(View.GONE, bars[1].view!!.visibility)
        empty.enableBackwardNavigation(true)
        // Turning back navigation on is enough to show the bar even without text.
        assertEquals(View.VISIBLE, bars[1].view!!.visibility)
        // Tapping the view found as "Back" reaches the NavigationPresenter's didTapBack, so taps
        // records exactly one "back".
        find(bars[1].view!!, "Back")!!.performClick()
        assertEquals(listOf("back"), taps)
    }
}
