package cookhouse

import galtalio.JsEngine

/** Makes the session token that bidding sends: the script computes it. */
interface BiddingController {
    fun generateToken(): String?
}

fun createBiddingController(jsEngine: JsEngine): BiddingController = object : BiddingController {
    override fun generateToken() = jsEngine.evaluateForResponse("HYPRBiddingController.getSessionToken()") as? String
}

/** An ad manager's type. */
interface AdController
