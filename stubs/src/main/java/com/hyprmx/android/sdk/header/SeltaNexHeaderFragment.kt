// Stand-in for the HyprMX SDK's web-traffic header fragment (the SDK is not served by any
// registry): the ad's title, a progress spinner, the countdown, and next, finish and close buttons
// whose taps go to its listener.
package com.hyprmx.android.sdk.header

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
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            for (view in listOf(spinner, countDown, next, finish, close)) addView(view)
        }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setCountDown(text: String) {
        countDown.text = text
        countDown.visibility = View.VISIBLE
    }

    fun hideCountDown() {
        countDown.visibility = View.GONE
    }

    fun showProgressSpinner() {
        spinner.visibility = View.VISIBLE
    }

    fun hideProgressSpinner() {
        spinner.visibility = View.GONE
    }

    fun showNextButton() {
        next.visibility = View.VISIBLE
    }

    fun hideNextButton() {
        next.visibility = View.GONE
    }

    fun showFinishButton() {
        finish.visibility = View.VISIBLE
    }

    fun hideFinishButton() {
        finish.visibility = View.GONE
    }

    fun setCloseEnabled(enabled: Boolean) {
        close.isEnabled = enabled
    }

    fun setCloseText(text: String) {
        close.text = text
    }
}
