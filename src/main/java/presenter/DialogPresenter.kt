package presenter

import android.app.Dialog

/** A screen that shows a presenter's dialog. */
interface DialogView

/** Told how a presenter's dialog ends. */
interface DialogListener

/** Holds the dialog a screen shows, so that the screen can dismiss it when it goes. */
class DefaultDialogController {
    var dialog: Dialog? = null
}

class DialogPresenter(val controller: DefaultDialogController, val view: DialogView, val listener: DialogListener)
