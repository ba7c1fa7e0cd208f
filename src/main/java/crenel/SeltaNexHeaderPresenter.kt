package crenel

import com.hyprmx.android.sdk.api.data.HeaderUIModel
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment

/** What the web-traffic header's buttons do. */
interface SeltaNexHeaderListener {
    fun didTapClose()
    fun didTapNext()
    fun didTapFinish()
}

/**
 * Shows the script's header state in the header fragment: the title with the page shown, the
 * initialization spinner, the close button and the control of the current state.
 */
class SeltaNexHeaderPresenter(
    val config: HeaderUIModel,
    val uiComponents: SeltaNexHeaderFragment,
    private val pageCount: Int,
    listener: SeltaNexHeaderListener,
) {
    init {
        uiComponents.listener = listener
        uiComponents.setTitle(config.title)
    }

    fun showFinishButton() {
        uiComponents.hideCountDown()
        uiComponents.hideNextButton()
        uiComponents.showFinishButton()
    }

    fun showNextButton() {
        uiComponents.hideCountDown()
        uiComponents.hideFinishButton()
        uiComponents.showNextButton()
    }

    /** The title of the page shown, with its place among the ad's pages (pageIndex counts from 0). */
    fun setPageInfo(@Suppress("UNUSED_PARAMETER") url: String, pageIndex: Int, title: String) {
        uiComponents.setTitle("$title ${pageIndex + 1}/$pageCount")
    }

    /** The spinner shows while a step of the ad's initialization runs; step 0 means done. */
    fun setInitializationStep(currentInitializationStep: Int) {
        if (currentInitializationStep > 0) uiComponents.showProgressSpinner() else uiComponents.hideProgressSpinner()
    }

    fun setCloseCount(numberOfCloses: String) {
        uiComponents.setCloseText(numberOfCloses)
    }

    /** STATE_NEXT and STATE_FINISH show their button; any other state leaves the header as it is. */
    fun setState(newState: Int) {
        when (newState) {
            STATE_NEXT -> showNextButton()
            STATE_FINISH -> showFinishButton()
        }
    }

    fun setCloseEnabled(enabled: Boolean) {
        uiComponents.setCloseEnabled(enabled)
    }

    companion object {
        const val STATE_NEXT = 1
        const val STATE_FINISH = 2
    }
}
