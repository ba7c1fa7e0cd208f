package mamma

/** Receives the picture that the user chose for an ad, or null when none was chosen. */
interface ImageCaptureCallback {
    fun imageCaptured(url: String?)
}

/** Told when a web view starts loading a page. */
interface PageEventListener {
    fun onPageStarted(url: String)
}

/** The ways an ad's browser can end: each is reported to the script. */
interface CloseActions {
    fun cancel()
    fun close()
    fun dismiss()
}
