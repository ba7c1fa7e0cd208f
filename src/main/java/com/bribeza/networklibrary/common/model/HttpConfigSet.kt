package com.bribeza.networklibrary.common.model

/** The configs of the app's own API (business) and of the shared services (common). */
class HttpConfigSet {
    var httpBusiness = HttpConfig()

    var httpCommon = HttpConfig()
}
