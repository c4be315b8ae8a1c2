/*
 * Holds process-wide OkHttp clients and a Retrofit instance; each is built lazily on first access
 * and reused afterwards. Both clients trust the platform's default certificates and add
 * RequestInterceptor, and they differ only in read and write timeouts. The base URL is read from
 * SettingsStore whenever something is built, so services created after a settings change use the
 * new address, while the cached Retrofit keeps the first one. get, buildHeaders and appendQuery
 * support one-off requests outside Retrofit.
 */
package app.network2

import app.util.SettingsStore

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request

import app.net.RetrofitBuilder

import app.net.interceptor.RequestInterceptor

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import retrofit2.Retrofit

/**
 * API 客户端工厂
 *
 * 提供 OkHttpClient 和 Retrofit 的单例实例
 * 统一管理网络客户端配置
 */
object ApiClients {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * client. If creation throws, the next access tries again.
     */
    private val httpClientLazy = lazy { createHttpClient() }
    private val fallbackClientLazy = lazy { createFallbackClient() }
    /**
     * Its Retrofit uses the main client and the base URL read at first access.
     */
    val retrofitLazy = lazy { createRetrofit() }

    /**
     * 获取 OkHttpClient
     */
    fun getHttpClient(): OkHttpClient {
        return httpClientLazy.value
    }

    fun client(): OkHttpClient = getHttpClient()

    /**
     * Without the JvmName, this getter would compile to getHttpClient and clash with the function
     * above.
     */
    @get:JvmName("httpClientValue")
    val httpClient: OkHttpClient get() = getHttpClient()

    /**
     * A GET of host with params appended and headers set, on the main client: (whether the
     * response was successful, its body text), or null when the call fails.
     */
    fun get(host: String, params: Map<String, String>?, headers: Map<String, String>?): Pair<Boolean, String?>? =
        runCatching {
            // runCatching turns any exception into null, whether it comes from a malformed URL,
            // I/O or the body read. A non-2xx response still returns a pair with false.
            val request = Request.Builder().url(appendQuery(host, params)).headers(buildHeaders(headers)).build()
            // use closes the response once the body has been read into a string.
            getHttpClient().newCall(request).execute().use { it.isSuccessful to it.body?.string() }
        }.getOrNull()

    /**
     * 获取 Fallback OkHttpClient
     */
    fun getFallbackClient(): OkHttpClient {
        return fallbackClientLazy.value
    }

    /**
     * 创建 API 服务实例
     */
    /** The name most callers create their API services by. */
    @JvmStatic
    fun <T> createService(service: Class<T>): T = getNetworkApiService(service)

    /**
     * Each call makes a new RetrofitBuilder with the current base URL instead of reusing
     * retrofitLazy.
     */
    fun <T> getNetworkApiService(service: Class<T>): T {
        return RetrofitBuilder(getBaseUrl()).create(service)
    }

    /**
     * 创建 HTTP 客户端
     */
    private fun createHttpClient(): OkHttpClient {
        val defaultClient = OkHttpClient()
        val httpBuilder = defaultClient.newBuilder()

        // This call sits outside the try, so a platform without an X509TrustManager throws
        // NoSuchElementException out of this method.
        val trustManager = platformTrustManager()
        var sslSocketFactory: SSLSocketFactory? = null
        try {
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagers = arrayOf<TrustManager>(trustManager)
            sslContext.init(null, trustManagers, SecureRandom())
            sslSocketFactory = sslContext.socketFactory
        } catch (ignored: NullPointerException) {
            ignored.printStackTrace()
        } catch (ignored: NoSuchAlgorithmException) {
            ignored.printStackTrace()
        } catch (ignored: KeyManagementException) {
            ignored.printStackTrace()
        }

        // If any step above failed, the builder keeps OkHttp's default socket factory.
        if (sslSocketFactory != null) {
            httpBuilder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        httpBuilder.addInterceptor(RequestInterceptor())
        // Main client timeouts: 15 s to connect, 120 s each for writes and reads.
        httpBuilder.connectTimeout(15, TimeUnit.SECONDS)
        httpBuilder.writeTimeout(120, TimeUnit.SECONDS)
        httpBuilder.readTimeout(120, TimeUnit.SECONDS)

        return httpBuilder.build()
    }

    /**
     * 创建 Fallback HTTP 客户端
     */
    private fun createFallbackClient(): OkHttpClient {
        val defaultClient = OkHttpClient()
        val httpBuilder = defaultClient.newBuilder()

        val trustManager = platformTrustManager()
        var sslSocketFactory: SSLSocketFactory? = null
        try {
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagers = arrayOf<TrustManager>(trustManager)
            sslContext.init(null, trustManagers, SecureRandom())
            sslSocketFactory = sslContext.socketFactory
        } catch (ignored: NullPointerException) {
            ignored.printStackTrace()
        } catch (ignored: NoSuchAlgorithmException) {
            ignored.printStackTrace()
        } catch (ignored: KeyManagementException) {
            ignored.printStackTrace()
        }

        if (sslSocketFactory != null) {
            httpBuilder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        httpBuilder.addInterceptor(RequestInterceptor())
        httpBuilder.connectTimeout(15, TimeUnit.SECONDS)
        // Same connect timeout as the main client, but a write or read may stall up to five
        // minutes before the call fails.
        httpBuilder.writeTimeout(5, TimeUnit.MINUTES)
        httpBuilder.readTimeout(5, TimeUnit.MINUTES)

        return httpBuilder.build()
    }

    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * 创建 Retrofit 实例
     */
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(getHttpClient())
            .build()
    }

    /**
     * 获取基础 URL
     */
    private fun getBaseUrl(): String {
        // Precedence: a non-empty apiBase setting, then the debug address when debugApi is set,
        // else the production address.
        return SettingsStore.apiBase().ifEmpty { if (SettingsStore.debugApi)
            "http://203.0.113.10:6520/"
        else
            "https://api.media.example/api/media-api/" }
    }

    /**
     * 构建 Headers
     */
    fun buildHeaders(requestHeaders: Map<String, String>?): Headers {
        val headersBuilder = Headers.Builder()
        if (requestHeaders != null) {
            for (key in requestHeaders.keys) {
                val value = requestHeaders[key]
                // Headers whose value is null or empty are left out.
                if (!value.isNullOrEmpty()) {
                    headersBuilder.add(key, value)
                }
            }
        }
        return headersBuilder.build()
    }

    /**
     * 追加查询参数到 URL
     */
    fun appendQuery(host: String, params: Map<String, String>?): String {
        // Null or empty params return host unchanged.
        if (params.isNullOrEmpty()) {
            return host
        }
        val url = StringBuffer(host)
        // Every pair gets a leading &, even the first, and keys and values are appended without
        // encoding, in map iteration order. For host "h/x" and {a=1, b=2} the result is
        // "h/x?&a=1&b=2", or "h/x?q=0&a=1&b=2" when host already held "?q=0".
        if (!url.contains("?", false)) {
            url.append("?")
        }
        for (key in params.keys) {
            url.append("&").append(key).append("=").append(params[key])
        }
        return url.toString()
    }
}
