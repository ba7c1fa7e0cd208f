package com.bribeza.networklibrary.common.model

import oman.ApiConfig

/**
 * One backend's HTTP settings, read from assets/http_config.json: the asset that holds its X-Token, whose bytes
 * are the key of its encrypted answers (see clough.ResponseDecryptor).
 */
class HttpConfig {
    /** The backend's address: the app's one base URL setting, oman.ApiConfig.baseUrl. */
    val hostUrl: String
        get() = ApiConfig.getBaseUrl()

    var assetsResXTokenName: String = ""

    var rawXTokenByteArray: ByteArray? = null
}
