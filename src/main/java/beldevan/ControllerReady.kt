package beldevan

import mamma.HyprMXController

internal
/**
 * Result carrying the controller that replaced the previous one.
 */
class ControllerReady(val hyprMXController: HyprMXController) : InitResult()
