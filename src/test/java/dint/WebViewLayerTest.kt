/*
 * Tests an ad's web view container, using a rewarded placement that is loaded and shown in a
 * freshly initialized SDK. JUnit makes a new instance for each test, so each test gets its own
 * offer. Request is a fake PermissionRequest that records what the chrome client grants or denies.
 * The tests call the chrome client and web view client callbacks directly: page permissions, a
 * renderer crash, downloads, and a new window's URL load.
 */
package dint

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import mamma.initializeAndWait
import mamma.loaded
import mamma.newSdk
import mamma.show
import mamma.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewLayerTest {
    private val offer = newSdk().apply { initializeAndWait() }.getPlacement("Rewarded").loaded().show()
    /**
     * A getter rather than a stored value, so after a rebuild it reads whatever the controller
     * holds now.
     */
    private val container get() = offer.get().controller.webView

    private class Request(private vararg val asked: String) : PermissionRequest() {
        var granted: List<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("http://offer.test")
        /**
         * Spreading into arrayOf gives a fresh array on each call.
         */
        override fun getResources() = arrayOf(*asked)
        override fun grant(resources: Array<String>) { granted = resources.toList() }
        override fun deny() { denied = true }
    }

    @Test
    fun pagePermissionsAreGrantedAsTheAdAllowsAndElseDenied() {
        val camera = Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        val media = Request(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
        shadowOf(container.a).webChromeClient.onPermissionRequest(camera)
        shadowOf(container.a).webChromeClient.onPermissionRequest(media)
        // The camera request asks for video and audio but gets only video. The media-ID request is
        // denied with nothing granted, and the controller keeps no pending request.
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), camera.granted)
        assertTrue(media.denied)
        assertNull(media.granted)
        assertTrue(container.b!!.webChromePermissionRequests.isEmpty())
    }

    @Test
    fun scriptConfiguresTheWebViewAndRebuildsItAfterItsRendererCrashed() {
        val crashed = container.a
        assertTrue(crashed.settings.supportMultipleWindows())
        // A null crash detail is enough to trigger the rebuild. The new view replaces the old one
        // as child 0, keeps multiple-window support and is wired to the same controller.
        shadowOf(crashed).webViewClient.onRenderProcessGone(crashed, null)
        val rebuilt = container.a
        assertNotSame(crashed, rebuilt)
        assertSame(rebuilt, container.getChildAt(0))
        assertTrue(rebuilt.settings.supportMultipleWindows())
        assertSame(container.b, (shadowOf(rebuilt).webChromeClient as ControllerChromeClient).controller)
    }

    @Test
    fun picturesDownloadIntoThePageAndNewWindowsOpenTheBrowser() {
        val page = container.a.url
        // A PDF download leaves the page where it was, while an image is loaded into the page once
        // the looper runs.
        container.b!!.onDownloadStart("http://offer.test/terms.pdf", "", "", "application/pdf", 10)
        assertEquals(page, container.a.url)
        container.b!!.onDownloadStart("http://offer.test/picture.png", "", "", "image/png", 10)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("http://offer.test/picture.png", container.a.url)

        // The new-window client, given a URL to load, starts HyprMXBrowserActivity with that URL
        // in EXTRA_URL.
        val window = WebView(offer.get())
        NewWindowWebViewClient(window, shadowOf(container.a).webChromeClient as ControllerChromeClient)
            .shouldOverrideUrlLoading(window, "http://offer.test/window")
        assertEquals("http://offer.test/window", started(HyprMXBrowserActivity::class.java).getStringExtra(HyprMXBrowserActivity.EXTRA_URL))
    }
}
