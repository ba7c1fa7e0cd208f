/*
 * Wires a footer view to optional URL and navigation handlers. The constructor registers itself
 * with the view and then sets visibility, minimum height, text, background colour and navigation
 * state from the UI model. It also launches one coroutine per image entry whose c() and d() values
 * are both positive. Taps from the view are passed on to whichever handler is non-null, and
 * enabling back or forward navigation also makes the footer visible. All coroutines run on the
 * main dispatcher as children of a single Job held by the presenter.
 */
package colorful

import com.hyprmx.android.sdk.footer.FooterContract
import com.hyprmx.android.sdk.footer.FooterFragment
import com.hyprmx.android.sdk.footer.b
import com.hyprmx.android.sdk.footer.c
import com.hyprmx.android.sdk.footer.d

import android.graphics.Color
import halves.ImageCacheManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FooterPresenter(
    val urlPresenter: FooterContract.URLPresenter?,
    val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: b,
    footerView: FooterFragment,
    navigationEnabled: Boolean,
    val imageCacheManager: ImageCacheManager
) : FooterContract.Presenter, CoroutineScope {

    val view: FooterContract.View = footerView

    /**
     * Parent of every coroutine launched from this scope; cancelling it cancels any image loads
     * still pending.
     */
    val job = Job()

    init {
        // Gives the view this presenter so its tap events reach the didTap methods below.
        footerView.setPresenter(this)

        // Text counts only when g() is false and h() has non-blank content. Either image, d() or
        // e(), makes hasImages.
        val hasText = !footerUIModel.g() && footerUIModel.h()?.trim()?.isNotEmpty() == true
        val hasImages = footerUIModel.d() != null || footerUIModel.e() != null
        // Example: blank text and no images hides the footer, while a single image with no text is
        // enough to show it.
        footerView.setVisible(hasText || hasImages)
        footerView.setMinimumHeight(footerUIModel.f())
        footerView.enableNavigation(navigationEnabled)

        // Text is set whatever g() returns, so when g() is true a non-blank text can still be
        // shown even though it did not count toward visibility.
        footerUIModel.h()?.takeIf { it.trim().isNotEmpty() }?.let {
            footerView.setText(it)
        }

        footerUIModel.c()?.apply {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that exception leaves the constructor.
            footerView.setBackgroundColor(Color.parseColor(this))
        }

        // Leading and trailing images are loaded asynchronously by the footer's image tasks
        footerUIModel.d()?.let {
            // A zero or negative value in either c() or d() skips the launch for that entry
            // without any error.
            if (it.d() > 0 && it.c() > 0) {
                @Suppress("UNCHECKED_CAST")
                launch(block = c(this, it, null) as suspend CoroutineScope.() -> Unit)
            }
        }

        footerUIModel.e()?.let {
            if (it.d() > 0 && it.c() > 0) {
                @Suppress("UNCHECKED_CAST")
                launch(block = d(this, it, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    override fun didTapBack() {
        navigationPresenter?.didTapBack()
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    override fun didTapIcon(imageID: Int) {
        navigationPresenter?.didTapIcon(imageID)
    }

    override fun didTapURL(url: String) {
        urlPresenter?.didTapURL(url)
    }

    override fun enableBackwardNavigation(enable: Boolean) {
        // Enabling shows the footer, but disabling leaves visibility unchanged, so a footer hidden
        // at construction appears once either direction is enabled.
        if (enable) {
            view.setVisible(true)
        }
        view.enableBackNavigation(enable)
    }

    override fun enableForwardNavigation(enable: Boolean) {
        if (enable) {
            view.setVisible(true)
        }
        view.enableForwardNavigation(enable)
    }

    override fun setVisible(visible: Boolean) {
        view.setVisible(visible)
    }

    /**
     * Main dispatcher, so launched blocks run on the UI thread, where view updates are allowed.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
}
