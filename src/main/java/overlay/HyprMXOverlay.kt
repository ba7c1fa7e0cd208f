package overlay

import androidx.appcompat.app.AppCompatActivity

/** What an ad's screen shows over its ad. */
interface HyprMXOverlay

/** The ad screens show nothing over their ads yet. */
class DefaultHyprMXOverlay(
    @Suppress("UNUSED_PARAMETER") activity: AppCompatActivity,
    @Suppress("UNUSED_PARAMETER") overlayEnabled: Boolean,
    @Suppress("UNUSED_PARAMETER") overlayCount: Int,
) : HyprMXOverlay
