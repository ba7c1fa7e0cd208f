package dint

/** Given to HyprMXController beside its WebView check, which WebViewPackageUtil makes. */
class SystemWebViewAvailability
