/*
 * Gives page JavaScript HTTP, cookie, URL-check, logging and user-agent helpers through
 * @JavascriptInterface methods, and answers asynchronous work by building a JavaScript call string
 * that the subclass runs in evaluateScript. Each http* method parses a JSON header map (and, for
 * forms, a JSON field map), builds an OkHttp request and hands it to executeRequest.
 * executeRequest enqueues the call, adds it to activeCalls, and removes it in the callback. The
 * methods ending in 2 pass withBody = true, so their callback also receives the response headers
 * as JSON. Callback codes are the HTTP status on a response, 11 on a transport failure and 10 when
 * creating or enqueueing the call throws.
 */
package com.raldanor.script.jsinterface

import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import app.compose.logDebug
import app.download.bt.BtModuleHelper
import app.download.manager.UrlPrepareModel
import app.download.source.DownloadUrl
import app.network.SdkBootstrap
import app.network2.ApiClients
import app.util.AppScopes
import app.util.UserAgentUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import kotlin.random.Random

abstract class BaseJsObject {
    private val httpClient by lazy { ApiClients.httpClient }
    private val gsonLazy by lazy { GsonBuilder().create() }
    /**
     * Calls are added on the bridge thread and removed on OkHttp threads, so every access here
     * synchronizes on the list itself.
     */
    @JvmField internal val activeCalls = ArrayList<Call>()
    /**
     * Built once per instance, so ua() returns the same string every time, while ruapc() builds a
     * fresh one on each call.
     */
    private val userAgentLazy by lazy { UserAgentUtils.buildRandomUserAgent() }

    @JavascriptInterface
    fun getCookie(url: String): String {
        // CookieManager gives null when no cookie is stored; the empty string keeps the JavaScript
        // return value a string.
        return CookieManager.getInstance().getCookie(url) ?: ""
    }

    @JavascriptInterface
    fun httpGet(url: String, headerJson: String, callbackMethod: String, tag: String) {
        // Malformed header JSON becomes an empty map, so the request is still sent, just without
        // extra headers.
        val headers = parseMap(headerJson)
        val b = Request.Builder()
        b.get()
        b.url(url)
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, false)
    }

    @JavascriptInterface
    fun httpGet2(url: String, headerJson: String, callbackMethod: String, tag: String) {
        val headers = parseMap(headerJson)
        val b = Request.Builder()
        b.get()
        b.url(url)
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, true)
    }

    @JavascriptInterface
    fun checkUrl(url: String, callbackMethod: String, tag: String) {
        // The work runs on Dispatchers.IO in the app-wide scope, so the bridge call returns at
        // once and the answer arrives later through callbackMethod.
        AppScopes.appScope().launch(Dispatchers.IO) {
            val downloadUrl = DownloadUrl(url)
            // Only http and https URLs are actually prepared; magnet links and every other scheme
            // get the same createNotInstalledTask() result.
            val result = when {
                downloadUrl.url.startsWith("https://") ||
                        downloadUrl.url.startsWith("http://") -> {
                    UrlPrepareModel.prepareHttp(downloadUrl)
                }
                downloadUrl.url.startsWith("magnet:?xt=") -> {
                    BtModuleHelper.createNotInstalledTask()
                }
                else -> {
                    BtModuleHelper.createNotInstalledTask()
                }
            }
            // -1 marks a url that cannot be used
            val isValid = result.resultCode != -1
            // With callbackMethod "onCheck" and tag "a", a usable URL yields onCheck('a', 'true');
            // the boolean is passed as a quoted string.
            val js = String.format(
                Locale.US, "%s('%s', '%s');", callbackMethod, tag, isValid.toString()
            )
            evaluateScript(js)
        }
    }

    @JavascriptInterface
    fun log(msg: String) {
        logDebug("js: $msg", "browser")
    }

    @JavascriptInterface
    fun httpPost(
        url: String,
        headerJson: String,
        body: String,
        contentType: String,
        callbackMethod: String,
        tag: String
    ) {
        val headers = parseMap(headerJson)
        val b = Request.Builder()
        b.url(url)
        // toMediaTypeOrNull returns null for an unparseable content type, and the body is then
        // built without a media type.
        b.post(body.toRequestBody(contentType.toMediaTypeOrNull()))
        // headers() replaces the builder's whole header set with the parsed map.
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, false)
    }

    @JavascriptInterface
    fun httpPost2(
        url: String,
        headerJson: String,
        body: String,
        contentType: String,
        callbackMethod: String,
        tag: String
    ) {
        val headers = parseMap(headerJson)
        val b = Request.Builder()
        b.url(url)
        b.post(body.toRequestBody(contentType.toMediaTypeOrNull()))
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, true)
    }

    @JavascriptInterface
    fun ruaan(): String {
        // Android version falls in 5..13, Chrome major in 80..112, build in 2000..4999 and patch
        // in 1..199, because nextInt excludes its upper bound; a new string is made on every call.
        return String.format(
            Locale.US,
            "Mozilla/5.0 (Linux; U; Android %d; %s-%s Build/%s) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) " +
                    "Version/4.0 Chrome/%d.0.%d.%d Mobile Safari/537.36",
            Random.nextInt(5, 14),
            UserAgentUtils.OEM_BRANDS.random().uppercase(Locale.ROOT),
            UserAgentUtils.randomString(5).uppercase(Locale.ROOT),
            UserAgentUtils.randomString(6).uppercase(Locale.ROOT),
            Random.nextInt(80, 113),
            Random.nextInt(2000, 5000),
            Random.nextInt(1, 200)
        )
    }

    @JavascriptInterface
    fun ruapc(): String {
        return UserAgentUtils.buildRandomUserAgent()
    }

    @JavascriptInterface
    fun ua(): String {
        return userAgentLazy
    }

    @JavascriptInterface
    fun httpPostForm(
        url: String,
        headerJson: String,
        bodyJson: String,
        callbackMethod: String,
        tag: String
    ) {
        val headers = parseMap(headerJson)
        val body = parseMap(bodyJson)
        // form fields are url-encoded by the form builder
        val formBuilder = FormBody.Builder()
        // Fields come out in HashMap iteration order, not in the order they appeared in the JSON.
        body.entries.forEach {
            formBuilder.add(it.key, it.value)
        }
        val b = Request.Builder()
        b.url(url)
        val fb = formBuilder.build()
        b.post(fb)
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, false)
    }

    @JavascriptInterface
    fun httpPostForm2(
        url: String,
        headerJson: String,
        bodyJson: String,
        callbackMethod: String,
        tag: String
    ) {
        val headers = parseMap(headerJson)
        val body = parseMap(bodyJson)
        // form fields are url-encoded by the form builder
        val formBuilder = FormBody.Builder()
        body.entries.forEach {
            formBuilder.add(it.key, it.value)
        }
        val b = Request.Builder()
        b.url(url)
        val fb = formBuilder.build()
        b.post(fb)
        b.headers(headers.toHeaders())
        val request = b.build()
        executeRequest(request, callbackMethod, tag, true)
    }

    /**
     * Gets called from OkHttp callback threads and from an IO coroutine, not from the main thread.
     */
    abstract fun evaluateScript(script: String)

    fun executeRequest(
        request: Request,
        callbackMethod: String,
        tag: String,
        withBody: Boolean
    ) {
        // Anything thrown while creating, recording or enqueueing the call ends in the onFailure
        // branch below with code 10.
        runCatching {
            val call = httpClient.newCall(request)
            // Added here on the bridge's thread and removed on OkHttp's, so both hold the list's lock.
            synchronized(activeCalls) { activeCalls.add(call) }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    synchronized(activeCalls) { activeCalls.remove(call) }
                    if (withBody) {
                        // Code 11 marks a transport failure; body and headers are sent as empty
                        // strings.
                        invokeCallbackWithBody(11, callbackMethod, tag, "", "")
                    } else {
                        invokeCallback(11, callbackMethod, tag, "")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A body that cannot be read becomes an empty string, and the callback still
                    // fires with the real status code.
                    runCatching {
                        response.body?.string()
                    }.getOrNull().orEmpty().also {
                        if (withBody) {
                            val headers = runCatching {
                                val headersMap = HashMap<String, String>()
                                // names() lists each header name once and headers[name] yields its
                                // last value, so a repeated header such as Set-Cookie keeps only
                                // one value.
                                response.headers.names().forEach { name ->
                                    response.headers[name]?.let { value ->
                                        headersMap[name] = value
                                    }
                                }
                                gsonLazy.toJson(headersMap)
                            }.getOrNull().orEmpty()
                            invokeCallbackWithBody(
                                response.code, callbackMethod, tag, it, headers
                            )
                        } else {
                            invokeCallback(response.code, callbackMethod, tag, it)
                        }
                        // The call leaves activeCalls only after the script callback has been
                        // built and handed to evaluateScript.
                        synchronized(activeCalls) { activeCalls.remove(call) }
                    }
                }
            })
        }.onFailure {
            // Code 10 means the request never reached OkHttp's queue, so no response or failure
            // callback will follow.
            if (withBody) {
                invokeCallbackWithBody(10, callbackMethod, tag, "", "")
            } else {
                invokeCallback(10, callbackMethod, tag, "")
            }
        }
    }

    fun parseMap(json: String): Map<String, String> {
        // Invalid JSON throws and is caught, and a null result from Gson falls through to the
        // empty map, so callers always get a map.
        return runCatching {
            gsonLazy.fromJson<HashMap<String, String>>(
                json, object : TypeToken<HashMap<String, String>>() {}.type
            )
        }.getOrNull() ?: mapOf()
    }

    fun invokeCallback(code: Int, callbackMethod: String, tag: String, body: String) {
        // For code 200, callbackMethod "cb", tag "t1" and body "ok" this builds cb('t1', 200,
        // 'ok'); only the body goes through SdkBootstrap.escapeString, while callbackMethod and
        // tag are inserted unchanged.
        val js = String.format(
            Locale.US,
            "%s('%s', %d, '%s');",
            callbackMethod,
            tag,
            code,
            SdkBootstrap.escapeString(body)
        )
        evaluateScript(js)
    }

    fun invokeCallbackWithBody(
        code: Int,
        callbackMethod: String,
        tag: String,
        body: String,
        headersJson: String
    ) {
        // Builds a five-argument call such as cb('t1', 200, '<body>', '<headers json>'), escaping
        // both the body and the headers JSON.
        val js = String.format(
            Locale.US, "%s('%s', %d, '%s', '%s');", callbackMethod, tag, code,
            SdkBootstrap.escapeString(body),
            SdkBootstrap.escapeString(headersJson)
        )
        evaluateScript(js)
    }
}
