// Stand-in for the HyprMX SDK's footer contract (the SDK is not served by any registry): the
// footer bar's view and the presenters its taps go to.
package com.hyprmx.android.sdk.footer

import android.graphics.Bitmap

interface FooterContract {
    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapBack()
        fun didTapForward()
        fun didTapIcon(imageID: Int)
    }

    interface Presenter : URLPresenter, NavigationPresenter {
        fun enableBackwardNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)
        fun setVisible(visible: Boolean)
    }

    interface View {
        fun setPresenter(presenter: Presenter)
        fun setVisible(visible: Boolean)
        fun setMinimumHeight(height: Int)
        fun enableNavigation(enable: Boolean)
        fun setText(text: String)
        fun setBackgroundColor(color: Int)
        fun enableBackNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)

        /** Shows the left (0) or right (1) image at the given size in dp. */
        fun setImage(index: Int, bitmap: Bitmap, width: Int, height: Int)
    }
}
