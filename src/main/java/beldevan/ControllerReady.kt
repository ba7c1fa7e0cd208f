/*
 * InitResult meaning a newly initialized HyprMXCore is ready to take over.
 */
package beldevan

import mamma.HyprMXCore

internal
class ControllerReady(val hyprMXController: HyprMXCore) : InitResult()
