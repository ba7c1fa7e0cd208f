// Stand-in for the HyprMX SDK's footer fragment (the SDK is not served by any registry): a bar with
// back and forward buttons, a text that opens its URL when tapped, and a left and a right image;
// taps go to its presenter. Hidden until the presenter shows it.
package com.hyprmx.android.sdk.footer

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class FooterFragment : Fragment(), FooterContract.View {
    private var presenter: FooterContract.Presenter? = null
    private lateinit var bar: LinearLayout
    private lateinit var back: Button
    private lateinit var forward: Button
    private lateinit var text: TextView
    private lateinit var images: List<ImageView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        images = List(2) { index -> ImageView(context).apply { setOnClickListener { presenter?.didTapIcon(index) } } }
        back = Button(context).apply { text = "Back"; isEnabled = false; setOnClickListener { presenter?.didTapBack() } }
        forward = Button(context).apply { text = "Forward"; isEnabled = false; setOnClickListener { presenter?.didTapForward() } }
        text = TextView(context).apply { setTextColor(Color.WHITE); setOnClickListener { presenter?.didTapURL(text.toString()) } }
        bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.GONE
            addView(images[0])
            addView(back)
            addView(forward)
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(images[1])
        }
        return bar
    }

    override fun setPresenter(presenter: FooterContract.Presenter) {
        this.presenter = presenter
    }

    override fun setVisible(visible: Boolean) {
        bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMinimumHeight(height: Int) {
        bar.minimumHeight = dp(height)
    }

    override fun enableNavigation(enable: Boolean) {
        back.visibility = if (enable) View.VISIBLE else View.GONE
        forward.visibility = back.visibility
    }

    override fun setText(text: String) {
        this.text.text = text
    }

    override fun setBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
    }

    override fun enableBackNavigation(enable: Boolean) {
        back.isEnabled = enable
    }

    override fun enableForwardNavigation(enable: Boolean) {
        forward.isEnabled = enable
    }

    override fun setImage(index: Int, bitmap: Bitmap, width: Int, height: Int) {
        images[index].setImageBitmap(bitmap)
        images[index].layoutParams = LinearLayout.LayoutParams(dp(width), dp(height))
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
