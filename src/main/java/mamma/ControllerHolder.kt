/*
 * Wraps a HyprMXController as one HyprMXState.
 */
package mamma

internal class ControllerHolder(
    public val hyprMXController: HyprMXController
) : HyprMXState()
