package com.qualenix.app.config

/**
 * Server addresses and request keys per environment: API_INDEX 0 develop, 1 pre-release,
 * 2 release (switched in SwitchServiceUrlDialog). Every base (app, login, track, analytics, H5)
 * lives under one server root, read from the system property "qualenix.server"; no environment
 * names a fixed address.
 */
object ConfigServer {

    var API_INDEX = 0

    private const val SERVER_PROPERTY = "qualenix.server"
    private const val DEFAULT_SERVER = "https://localhost:8080/"

    private val API_KEYS = arrayOf("qualenix_app_dev", "qualenix_app_pre", "qualenix_app")
    private val API_SECRETS = arrayOf("qualenix_secret_dev", "qualenix_secret_pre", "qualenix_secret")

    /**
     * 店铺信息H5页, 后接店铺id
     */
    val H5_ADREESS_SHOP_INFO: String
        get() = getAppBaseUrl(API_INDEX) + "miniapph5/h5-app/shopInfo/index.html?shop_id="

    /**
     * 埋点(足迹)服务地址
     */
    val trackBaseUrl: String
        get() = serverRoot()

    /**
     * The server root, always ending in "/" so relative paths can be appended. All three
     * environments use this one server.
     */
    private fun serverRoot(): String {
        val url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) ?: DEFAULT_SERVER
        return if (url.endsWith("/")) url else "$url/"
    }

    fun getAppBaseUrl(index: Int): String = serverRoot()

    /**
     * 登录/账号服务地址
     */
    fun getNewAppBaseUrl(index: Int): String = serverRoot()

    /**
     * 神策数据接收地址
     */
    fun getEventBaseUrl(index: Int): String =
        serverRoot() + "sa?project=" + if (index < 2) "default" else "production"

    fun getApiKey(index: Int): String = API_KEYS[index.coerceIn(0, 2)]

    fun getApiSecret(index: Int): String = API_SECRETS[index.coerceIn(0, 2)]
}
