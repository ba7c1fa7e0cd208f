/*
 * Forwards date selections from a DatePickerDialog to a replaceable inner listener. attachTo hooks
 * a ClearOnDetachListener built around this wrapper to the dialog window's attach and detach
 * events.
 */
package viewcontroller

import android.app.DatePickerDialog
import android.widget.DatePicker

class DetachableDateSetListener(
    var listener: DatePickerDialog.OnDateSetListener?
) : DatePickerDialog.OnDateSetListener {

    fun attachTo(dialog: DatePickerDialog) {
        // Needs a dialog that already has a window, since the !! throws on a null window.
        dialog.window!!.decorView.viewTreeObserver.addOnWindowAttachListener(ClearOnDetachListener(this))
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        listener?.onDateSet(view, year, month, day)
    }
}
