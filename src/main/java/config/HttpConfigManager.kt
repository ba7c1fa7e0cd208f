/*
 * Loads two HTTP configurations once through HttpConfigLoader, checks them, and keeps them in a
 * singleton map under "http_business" and "http_common" for app-wide lookup. install or
 * loadConfigs must run first, since getConfig refuses to answer until mContext is set; the host
 * URL getters read the map directly.
 */
package config

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.bribeza.networklibrary.common.model.HttpConfig
import com.bribeza.networklibrary.common.model.HttpConfigSet
import configloader.HttpConfigLoader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
object HttpConfigManager {

    lateinit var application: Application
    lateinit var mContext: Context

    private val tag = "HttpConfigManager"

    var isDebug = false

    val mSingleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * key -> api's tag ,
     * value -> its http config
     */
    private val configMap = mutableMapOf<String, HttpConfig>()

    fun install(application: Application): HttpConfigManager {
        this.application = application
        // Setting mContext here is what lets getConfig pass its initialization check even before
        // loadConfigs runs.
        mContext = this.application
        return this
    }

    /**
     * Loads the configs only once; later calls return early.
     */
    fun loadConfigs(context: Context, channel: String? = null) {
        // Only the emptiness check holds the class lock; reading and validating the configs happen
        // after it is released.
        synchronized(HttpConfigManager::class.java) {
            if (configMap.isEmpty()) {
                // no-op
            } else {
                return
            }
        }
        // Replaces the context given to install with the one passed here.
        mContext = context
        val configs: HttpConfigSet = HttpConfigLoader.readConfigs(context, channel)
        if (configs.httpBusiness.hostUrl.isEmpty()) {
            throw IllegalStateException("未配置 httpBusiness.hostUrl")
        }
        if (configs.httpBusiness.assetsResXTokenName.isEmpty()) {
            throw IllegalStateException("未配置 httpBusiness.assetsResXTokenName")
        }
        if (configs.httpCommon.hostUrl.isEmpty()) {
            throw IllegalStateException("未配置 httpCommon.hostUrl")
        }
        if (configs.httpCommon.assetsResXTokenName.isEmpty()) {
            throw IllegalStateException("未配置 httpCommon.assetsResXTokenName")
        }

        // Token bytes are read only after both asset names have passed the empty checks above.
        configs.httpBusiness.rawXTokenByteArray =
            HttpConfigLoader.readTokenBytes(
                context,
                configs.httpBusiness.assetsResXTokenName
            )
        configs.httpCommon.rawXTokenByteArray =
            HttpConfigLoader.readTokenBytes(
                context,
                configs.httpCommon.assetsResXTokenName
            )
        if (configs.httpBusiness.rawXTokenByteArray == null) {
            throw IllegalStateException("httpBusiness.rawXTokenByteArray 资源读取失败")
        }
        if (configs.httpCommon.rawXTokenByteArray == null) {
            throw IllegalStateException("httpCommon.rawXTokenByteArray 资源读取失败")
        }
        // Both entries are stored only after every check passes, so a load that throws leaves the
        // map empty and the next call tries again.
        configMap["http_business"] = configs.httpBusiness
        configMap["http_common"] = configs.httpCommon
    }

    fun getConfigs() = configMap

    fun getConfig(key: String): HttpConfig {
        // This guards only mContext; if loading never succeeded, the !! below throws
        // NullPointerException for any key.
        if (!::mContext.isInitialized) {
            throw IllegalStateException("未初始化 mContext")
        }
        return configMap[key]!!
    }

    val httpBusiness: HttpConfig
        get() = getConfig("http_business")

    val httpCommon: HttpConfig
        get() = getConfig("http_common")

    /**
     * Unlike getConfig, there is no mContext check here; a missing key fails at !!.
     */
    fun getHostUrl(key: String): String = configMap[key]!!.hostUrl

    val httpBusinessHostUrl: String
        get() = getHostUrl("http_business")

    val httpCommonHostUrl: String
        get() = getHostUrl("http_common")
}
