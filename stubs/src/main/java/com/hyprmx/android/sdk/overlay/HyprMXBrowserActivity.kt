// Stand-in for the HyprMX SDK's in-app browser (the SDK is not served by any registry): a title bar
// with a close button, the web view of the script's view model named in its intent, opened at the
// intent's URL, and a navigation bar; its talderix.BrowserViewModel reports close and back to the
// script, which releases it.
package com.hyprmx.android.sdk.overlay

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import checkers.DefaultEventPublisher
import com.hyprmx.android.sdk.activity.HyprMXAdActivity.Companion.sdkViewModel
import com.hyprmx.android.sdk.webview.d
import lifecycleevents.DefaultLifecycleEventAdapter
import talderix.BrowserView
import talderix.BrowserViewModel
import talderix.DefaultSharedModel

class HyprMXBrowserActivity : AppCompatActivity(), BrowserView {
    class NavBar(val backButton: Button, val forwardButton: Button)
    class TitleBar(val title: TextView, val closeButton: Button)
    class Bars(val navBar: NavBar, val titleBar: TitleBar)

    var bars: Bars? = null

    /** The browser's view model. */
    internal var browserViewModel: BrowserViewModel? = null

    /** The browser's web view. */
    var webView: d? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (component, viewModel) = sdkViewModel() ?: return
        val webView = d(this).apply {
            a(viewModel, null)
            setContainingActivity(this@HyprMXBrowserActivity)
        }
        val bars = Bars(
            NavBar(Button(this).apply { text = "Back" }, Button(this).apply { text = "Forward" }),
            TitleBar(TextView(this), Button(this).apply { text = "Close" }),
        )
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(LinearLayout(context).apply {
                addView(bars.titleBar.title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(bars.titleBar.closeButton)
            })
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(context).apply {
                addView(bars.navBar.backButton)
                addView(bars.navBar.forwardButton)
            })
        })
        this.bars = bars
        this.webView = webView
        val publisher = DefaultEventPublisher(component.jsEngine, "browser", viewModel)
        browserViewModel = BrowserViewModel(
            this, viewModel, component.jsEngine, component.scope, publisher,
            DefaultLifecycleEventAdapter(publisher, component.scope), DefaultSharedModel(publisher),
        )
        bars.titleBar.closeButton.setOnClickListener { browserViewModel?.close() }
        bars.navBar.backButton.setOnClickListener { webView.navigateBack() }
        bars.navBar.forwardButton.setOnClickListener { webView.navigateForward() }
        webView.b(intent.getStringExtra(EXTRA_URL)!!, null)
    }

    @Deprecated("The browser's view model decides what back does")
    override fun onBackPressed() {
        browserViewModel?.cancel() ?: super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "hyprmx.url"
    }
}
