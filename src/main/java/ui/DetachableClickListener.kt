package ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewTreeObserver

/** A dialog button's listener that lets go of its target when the dialog's window detaches. */
class DetachableClickListener(private var target: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        target?.onClick(dialog, which)
    }

    fun attachTo(dialog: Dialog) {
        dialog.window!!.decorView.viewTreeObserver.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                target = null
            }
        })
    }
}

object DisplayUtils {
    /** The length in dp of px pixels on the context's display. */
    @JvmStatic
    fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density
}
