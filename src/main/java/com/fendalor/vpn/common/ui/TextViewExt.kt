/*
 * An extension that colors one substring of a TextView's text and makes it tappable, passing taps
 * on to the given lambda.
 */
package com.fendalor.vpn.common.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Shows text with the first occurrence of clickable in color, calling onClick when it is tapped. */
fun TextView.setClickableText(text: String, clickable: String, color: Int, onClick: (View) -> Unit) {
    val spannable = SpannableString(text)
    val start = text.indexOf(clickable)
    // indexOf gives -1 when clickable is absent, and then the text is set with no span. For
    // example, "Terms" in "See Terms" spans 4 to 9.
    if (start >= 0) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, start + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable)
}
