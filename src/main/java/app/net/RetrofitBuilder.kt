/*
 * Assembles an OkHttp client and a Retrofit instance for one base URL, and create() returns a
 * generated service proxy. Configuration lives in the fields: extra interceptors, the cookie
 * store, request encode/sign and response decode helpers, call adapter and converter factories,
 * and a shared metrics listener. create() first warns about an empty URL or incomplete request
 * config. It then adds the caller's, cookie, encode/sign and decode interceptors in that order and
 * sets TLS, protocols, timeouts and the listener before building Retrofit. Missing helpers are
 * created on the first call and kept in the fields, so later calls reuse them.
 */
package app.net

import app.codec.CodecInfo
import util.CollectionUtils
import retrofit2.converter.gson.GsonConverterFactory
import app.net.events.CompositeEventListener
import app.net.interceptor.CookieInterceptor
import app.net.interceptor.ProtocolConfig
import app.net.interceptor.ResponseDecodeInterceptor
import app.net.interceptor.RestfulEncodeInterceptor
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import app.network.SdkBootstrap
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import app.util.ResponseDecryptor
import com.google.gson.Gson
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * net module Retrofit 的封装
 */
class RetrofitBuilder(@JvmField val baseUrl: String) {

    /**
     * These interceptors are added first, so they see each request before the cookie, encode and
     * decode interceptors do.
     */
    @JvmField
    val interceptors = ArrayList<Interceptor>()

    // region 请求响应关联的参数
    @JvmField
    val connectTimeout = 60
    /**
     * All timeouts are seconds; create() passes each as Long with TimeUnit.SECONDS, so 60 means
     * one minute.
     */
    @JvmField
    val readTimeout = 60
    @JvmField
    val writeTimeout = 60
    // endregion

    // region cookie
    @JvmField
    var cookieStore: CodecInfo? = null
    /**
     * Because this is true, create() makes sure a cookie store exists and creates a CodecInfo when
     * none was assigned.
     */
    @JvmField
    val enableCookies = true
    // endregion

    // region 加解密
    @JvmField
    val enableRequestEncode = true
    @JvmField
    val enableResponseDecode = true
    /**
     * Stays null until create() enables response decoding; a new ResponseDecryptor is then made
     * and kept.
     */
    @JvmField
    var responseDecoder: ResponseDecryptor? = null
    /**
     * Created in create() only when encoding or signing is enabled, then reused.
     */
    @JvmField
    var signer: SdkBootstrap? = null
    @JvmField
    val enableSign = true
    // endregion

    // region Retrofit

    /**
     * CallAdapter.Factory
     */
    @JvmField
    val callAdapterFactories = ArrayList<CallAdapter.Factory>()

    /**
     * Converter.Factory
     * [enableGson] Gson 转换器
     */
    @JvmField
    val converterFactories = ArrayList<Converter.Factory>()
    @JvmField
    val enableGson = true
    /**
     * Created on the first create() call and added before the converterFactories entries, so
     * Retrofit consults it first.
     */
    @JvmField
    var converter: GsonConverterFactory? = null

    // endregion

    /**
     * [metrics] 网络指标监听
     * [eventListenerFactory]
     */
    @JvmField
    val metrics = CompositeEventListener()
    /**
     * Every call gets the same metrics instance, which is also handed to the decode interceptor,
     * so all requests report into one listener.
     */
    @JvmField
    val eventListenerFactory: EventListener.Factory = object : EventListener.Factory {
        override fun create(call: Call): EventListener {
            return metrics
        }
    }

    /**
     * 创建一个请求服务接口
     * @param [serviceClass] 服务接口的类型
     */
    fun <T> create(serviceClass: Class<T>): T {
        // This check only warns; Retrofit.Builder.baseUrl later throws on a URL it cannot parse,
        // such as an empty one.
        if (baseUrl.isEmpty()) {
            CollectionUtils.warn("RetrofitBuilder", "baseUrl is empty!")
        }

        val requestConfig = RequestHolder.requestConfig
        // The checks form an else-if chain, so at most one warning is logged. For example, an
        // empty appId with signing on reports only the app id, even when signSecret is empty too.
        if (requestConfig == null) {
            CollectionUtils.warn("RetrofitBuilder", "request config is null!")
        } else if (requestConfig.appId.isEmpty()
            && (enableRequestEncode || enableResponseDecode || enableSign)) {
            CollectionUtils.warn("RetrofitBuilder", "request config's app id is empty but " +
                    "enableRequestEncode:$enableRequestEncode, " +
                    "enableResponseDecode:$enableResponseDecode " +
                    "or enableSign:$enableSign is true!")
        } else if (requestConfig.signSecret.isEmpty() && enableSign) {
            CollectionUtils.warn("RetrofitBuilder", "request config signSecret is empty but " +
                    "enableSign is true!")
        }

        val builder = OkHttpClient.Builder()

        // 通用拦截器
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        // 添加 cookie 拦截器
        if (enableCookies && cookieStore == null) {
            cookieStore = CodecInfo()
        }
        // The field is copied to a local so the null check smart-casts for the interceptor
        // constructor.
        val cookieStore = cookieStore
        if (cookieStore != null) {
            builder.addInterceptor(CookieInterceptor(cookieStore))
        }

        // 添加 请求加密拦截器：RestfulEncodeInterceptor
        if (enableRequestEncode || enableSign) {
            if (signer == null) {
                signer = SdkBootstrap()
            }
            // The store is normally already set above, so the encode interceptor shares the cookie
            // interceptor's instance.
            if (enableCookies && this.cookieStore == null) {
                this.cookieStore = CodecInfo()
            }
            builder.addInterceptor(RestfulEncodeInterceptor(this.cookieStore, enableRequestEncode, enableSign, signer!!))
        }

        // 添加 响应解密拦截器：ResponseDecodeInterceptor
        if (enableResponseDecode) {
            if (responseDecoder == null) {
                responseDecoder = ResponseDecryptor()
            }
            // Because this interceptor is added last, it is the first of these to see the response
            // on its way back.
            builder.addInterceptor(ResponseDecodeInterceptor(responseDecoder!!, metrics))
        }

        // SSL auth
        // - Create an ssl socket factory with the platform default trust manager
        try {
            val sslContext: SSLContext?
            var socketFactory: SSLSocketFactory? = null
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init(null as java.security.KeyStore?)
            // first{} throws if no X509TrustManager exists; the outer catch handles that, and
            // OkHttp's default SSL setup stays.
            val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            try {
                sslContext = SSLContext.getInstance("TLS")
                sslContext!!.init(null, arrayOf<TrustManager?>(trustManager),
                        java.security.SecureRandom())
                socketFactory = sslContext.socketFactory
            } catch (e: java.lang.NullPointerException) {
                e.printStackTrace()
            } catch (e: java.security.NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: java.security.KeyManagementException) {
                e.printStackTrace()
            }
            // If building the SSL context failed, socketFactory is still null and no custom
            // factory is set.
            if (socketFactory != null) {
                builder.sslSocketFactory(socketFactory, trustManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 设置协议
        builder.protocols(ProtocolConfig())
        // 设置超时
        builder.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)

        // 设置网络指标监听
        builder.eventListenerFactory(eventListenerFactory)

        // Retrofit build after call adapter and add converter
        val retrofitBuilder  = Retrofit.Builder()

        for (factory in callAdapterFactories) {
            // requireNonNull throws with "factory == null" if the list holds a null factory.
            retrofitBuilder.addCallAdapterFactory(Objects.requireNonNull(factory, "factory == null"))
        }

        if (enableGson) {
            if (converter == null) {
                converter = GsonConverterFactory.create(Gson())
            }
            retrofitBuilder.addConverterFactory(converter!!)
        }

        for (factory in converterFactories) {
            retrofitBuilder.addConverterFactory(Objects.requireNonNull(factory, "factory == null"))
        }

        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.client(builder.build())
        // With eager validation off, each service method's annotations are parsed on first use
        // rather than inside create().
        retrofitBuilder.validateEagerly(false)
        // Each create() call builds a new OkHttpClient and Retrofit; only the lazily created
        // helpers carry over between calls.
        return retrofitBuilder.build().create(serviceClass)
    }

}
