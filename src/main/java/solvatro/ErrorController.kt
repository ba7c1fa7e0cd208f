package solvatro

import galtalio.JsEngine
import tellazo.NetworkController

/** The SDK's error reporting: errors for the script go through the client error controller. */
class ErrorController(
    val jsEngine: JsEngine,
    val clientErrorController: ClientErrorController,
    val networkController: NetworkController,
)
