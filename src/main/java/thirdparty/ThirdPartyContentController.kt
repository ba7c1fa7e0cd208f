package thirdparty

import java.io.Closeable

/** An offer's content that runs outside the ad's web view, in a session. */
class ThirdPartyContentController {
    var session: ThirdPartySession? = null
}

/** An open session of third-party content; its handle closes it. */
class ThirdPartySession {
    var handle: Closeable? = null
}
