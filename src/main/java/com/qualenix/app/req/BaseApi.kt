/*
 * Builds and caches the Retrofit instance used by the request classes, and each accessor supplies
 * its own base URL. Every call goes through an interceptor that stamps identity, device, version
 * and signing headers, then through a logging interceptor. Only one Retrofit is cached at a time.
 * Asking for a different base URL rebuilds both the OkHttp client and Retrofit and replaces the
 * cached instance, so alternating between accessors rebuilds on each switch.
 */
package com.qualenix.app.req

import android.content.pm.ApplicationInfo
import android.util.Log

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.reyun.tracking.sdk.Tracking
import com.umeng.commonsdk.UMConfigure
import com.qualenix.app.base.AppApplication
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.utils.DeviceUtils
import com.qualenix.app.utils.MD5Utils
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UserUtil

import java.util.concurrent.TimeUnit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BaseApi private constructor() {

    companion object {
        private val TAG = "okHttpClient"
        /**
         * Used for the connect, read and write timeouts, in seconds.
         */
        private val DEFAULT_TIMEOUT = 15L
        private var xAb = "'"
        /**
         * The most recently built instance, whichever base URL it used.
         */
        private var mRetrofit: Retrofit? = null

        fun getInstance(): Retrofit = getRetrofit(ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX))

        fun getTrackInstance(): Retrofit = getRetrofit(ConfigServer.trackBaseUrl)

        fun getPushMsgInstance(): Retrofit = getRetrofit("http://test-msg.example/")

        fun getNewInstance(): Retrofit = getRetrofit(ConfigServer.getNewAppBaseUrl(ConfigServer.API_INDEX))

        /**
         * Runs once per request, so the timestamp, nonce and signature are recomputed for every
         * call.
         */
        private val interceptor = Interceptor { chain ->
            val request: Request.Builder
            request = chain.request().newBuilder()
            val timeStampSub = TimeUtils.getFixCurrentTimeSecond().toString()
            // The nonce starts with the same timestamp string and then appends the output of
            // MD5Utils.getRandom(6).
            val nonce = timeStampSub + MD5Utils.getRandom(6)

            // request signature: md5 of timestamp, nonce and api secret
            val sign = MD5Utils.md5(timeStampSub + nonce + ConfigServer.getApiSecret(ConfigServer.API_INDEX))

            // device identifiers joined as "androidid:...,imei:...,oaid:..."
            val stringBuilder = StringBuilder()
            // Each part is added only when its value is non-empty. With Android id a1, IMEI x,y
            // and no OAID, the result is androidid:a1,imei:x|y. If the Android id is missing, the
            // string starts with a comma.
            val androidId = AppApplication.ANDROID_ID_CACHE
            if (!androidId.isNullOrEmpty()) {
                stringBuilder.append("androidid:" + androidId)
            }
            val imei = AppApplication.IMEI_CACHE
            if (!imei.isNullOrEmpty()) {
                stringBuilder.append(",")
                // Commas inside the IMEI are replaced with | so they cannot be confused with the
                // separators between parts.
                stringBuilder.append("imei:" + imei.replace(",", "|"))
            }
            if (!AppApplication.INSTANCE.mOaid.isNullOrEmpty()) {
                stringBuilder.append(",")
                stringBuilder.append("oaid:" + AppApplication.INSTANCE.mOaid)
            }
            // Some values are sent under two header names: the user id as u-id and x-userid, the
            // channel as x-channel and channel, and the version as v and x-app-version.
            val build = request.addHeader("u-id", UserUtil.getUserId())
                    .addHeader("x-userid", UserUtil.getUserId())
                    .addHeader("x-device-model", DeviceUtils.getPhoneModel(AppApplication.INSTANCE))
                    .addHeader("x-channel", UMConfigure.sChannel)
                    .addHeader("channel", UMConfigure.sChannel)
                    .addHeader("v", PackageUtil.getVersionName())
                    .addHeader("x-mac", AppApplication.MAC_CACHE)
                    .addHeader("x-app-version", PackageUtil.getVersionName())
                    .addHeader("os", "0")
                    .addHeader("x-os", "Android")
                    .addHeader("x-appkey", ConfigServer.getApiKey(ConfigServer.API_INDEX))
                    .addHeader("x-nonce", nonce)
                    .addHeader("x-timestamp", timeStampSub)
                    .addHeader("x-signature", sign)
                    .addHeader("x-token", UserUtil.getUserToken())
                    .addHeader("x-device-token", "" + AppApplication.mPushCid)
                    .addHeader("x-device-id", Tracking.getDeviceId())
                    .addHeader("x-os-version", DeviceUtils.getAndroidVersion(AppApplication.INSTANCE))
                    .addHeader("x-msg-id", AppApplication.mPushMsgId ?: "")
                    .addHeader("x-org-device-id", stringBuilder.toString())
                    .addHeader("x-ab", SharedPreferenceUtil.getStringValueByKey("base_config", "base_config"))
                    .addHeader("x-uuid", SharedPreferenceUtil.getStringValueByKey("FLAG_UUID", "FLAG_UUID"))
                    .build()
            // Forwards the rewritten request, so the logging interceptor added after this one sees
            // the added headers.
            chain.proceed(build)
        }

        private val loggingInterceptor = HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger { message ->
                    // the user token is not written to the log
                    Log.d(TAG, if (message.startsWith("x-token:", ignoreCase = true)) "x-token: ██" else message)
                })
                .setLevel(if (AppApplication.INSTANCE.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
                    HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        private fun getRetrofit(baseUrl: String): Retrofit {
            // Rebuilds when nothing is cached or when the cached base URL text differs. Calling
            // getInstance and then getTrackInstance rebuilds, while calling getTrackInstance twice
            // reuses the cached instance.
            if (mRetrofit == null || baseUrl != mRetrofit!!.baseUrl().toString()) {
                val builder = OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .addInterceptor(loggingInterceptor)
                        .retryOnConnectionFailure(true)
                        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                // The builder is passed through RetrofitUrlManager before the client is built, and
                // the rest of the Retrofit setup uses that client.
                val mOkHttpClient: OkHttpClient = RetrofitUrlManager.getInstance().with(builder).build()
                mRetrofit = Retrofit.Builder()
                        .apply {
                            baseUrl(baseUrl)
                            // Gson converts request and response bodies.
                            addConverterFactory(GsonConverterFactory.create())
                            // Lets service methods return RxJava 2 types, which the request
                            // classes feed to RxSubscriber.
                            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            client(mOkHttpClient)
                        }.build()
            }
            return mRetrofit as Retrofit
        }
    }
}
