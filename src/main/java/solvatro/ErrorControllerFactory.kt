/*
 * Builds an ErrorController by handing the three given collaborators straight to its constructor,
 * in the same order.
 */
package solvatro

import galtalio.JsEngine
import tellazo.NetworkController

/**
 * Create an [ErrorController].
 */
internal object ErrorControllerFactory {
    @JvmStatic
    fun create(
        jsEngine: JsEngine,
        clientErrorController: ClientErrorController,
        networkController: NetworkController
    ): ErrorController = ErrorController(jsEngine, clientErrorController, networkController)
}
