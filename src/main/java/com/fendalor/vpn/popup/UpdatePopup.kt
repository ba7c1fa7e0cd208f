/*
 * A centered popup for update messages, inflated with the activity's inflater but attached to the
 * application context. By default the OK button just dismisses, and back press and outside taps
 * are off. Most overloads only replace texts; the five-argument one also changes dismissal,
 * close-button visibility and the OK action. These settings stay on the instance, so a later
 * shorter overload reuses whatever the five-argument call last set.
 */
package com.fendalor.vpn.popup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import kaaba.UpdateVersionPopBinding
import nonjuror.TextHelper
import razerdp.basepopup.BasePopupWindow

class UpdatePopup(activity: Activity) : BasePopupWindow(activity.applicationContext) {
    private val binding = UpdateVersionPopBinding.inflate(activity.layoutInflater)

    init {
        setContentView(binding.root)
        bindEvent()
        setPopupGravity(Gravity.CENTER)
        setBackPressEnable(false)
        setOutSideDismiss(false)
    }

    /**
     * Keeps the current title text and shakes it through TextHelper before showing.
     */
    fun showWithText(subTitle: String) {
        binding.tvSubTitle.text = subTitle
        TextHelper.shake(binding.tvTitle)
        showPopupWindow()
    }

    fun showWithText(title: String, subTitle: String) {
        binding.tvTitle.text = title
        binding.tvSubTitle.text = subTitle
        showPopupWindow()
    }

    fun showWithText(title: String, subTitle: String, buttonText: String) {
        binding.tvTitle.text = title
        binding.tvSubTitle.text = subTitle
        binding.singleOk.text = buttonText
        showPopupWindow()
    }

    fun showWithText(
        title: String,
        subTitle: String,
        buttonText: String,
        cancelable: Boolean,
        onButtonClick: (() -> Unit)?
    ) {
        if (cancelable) {
            setBackPressEnable(true)
            setOutSideDismiss(true)
        } else {
            setBackPressEnable(false)
            setOutSideDismiss(false)
        }
        binding.tvTitle.text = title
        binding.tvSubTitle.text = subTitle
        binding.singleOk.text = buttonText
        // Replaces the dismiss listener set by bindEvent, so a non-cancelable popup stays open
        // after the click and leaves any closing to the callback.
        binding.singleOk.setOnClickListener {
            if (cancelable) dismiss()
            onButtonClick?.invoke()
        }
        binding.close.visibility = if (cancelable) View.VISIBLE else View.GONE
        // Only reachable when the close view is visible, which means cancelable was true.
        binding.close.setOnClickListener { dismiss() }
        showPopupWindow()
    }

    /**
     * Returning null from both animation creators means no custom show or dismiss animation is
     * supplied.
     */
    override fun onCreateShowAnimation(): Animation? {
        return null
    }

    override fun onCreateDismissAnimation(): Animation? {
        return null
    }

    private fun bindEvent() {
        binding.singleOk.setOnClickListener { dismiss() }
    }
}
