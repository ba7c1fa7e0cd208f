// Stand-in for the HyprMX SDK's web-traffic header fragment (the SDK is not served by any
// registry): the ad's title, a progress spinner, the countdown, and next, finish and close buttons
// whose taps go to its listener.
package com.hyprmx.android.sdk.header

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import crenel.SeltaNexHeaderListener

class SeltaNexHeaderFragment : Fragment() {
    var listener: SeltaNexHeaderListener? = null
    private lateinit var title: TextView
    private lateinit var spinner: ProgressBar
    private lateinit var countDown: TextView
    private lateinit var next: Button
    private lateinit var finish: Button
    private lateinit var close: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        title = TextView(context)
        spinner = ProgressBar(context).apply { visibility = View.GONE }
        countDown = TextView(context).apply { visibility = View.GONE }
        next = Button(context).apply { text = "Next"; visibility = View.GONE; setOnClickListener { listener?.didTapNext() } }
        finish = Button(context).apply { text = "Finish"; visibility = View.GONE; setOnClickListener { listener?.didTapFinish() } }
        close = Button(context).apply { text = "Close"; setOnClickListener { listener?.didTapClose() } }
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            for (view in listOf(spinner, countDown, next, finish, close)) addView(view)
        }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setCountDown(text: String) {
        countDown.text = text
        show(countDown, true)
    }

    fun hideCountDown() = show(countDown, false)
    fun showProgressSpinner() = show(spinner, true)
    fun hideProgressSpinner() = show(spinner, false)
    fun showNextButton() = show(next, true)
    fun hideNextButton() = show(next, false)
    fun showFinishButton() = show(finish, true)
    fun hideFinishButton() = show(finish, false)

    private fun show(view: View, shown: Boolean) {
        view.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun setCloseEnabled(enabled: Boolean) {
        close.isEnabled = enabled
    }

    fun setCloseText(text: String) {
        close.text = text
    }
}
