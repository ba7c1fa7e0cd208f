/*
 * A network result for a failed request, logged at debug level when created.
 */
package halves

import com.hyprmx.android.sdk.utility.HyprMXLog

class Failure(val message: String, val code: Int, val cause: Throwable?) : NetworkResult() {
    init {
        HyprMXLog.d("Failure( code = $code, message = $message )")
    }
}
