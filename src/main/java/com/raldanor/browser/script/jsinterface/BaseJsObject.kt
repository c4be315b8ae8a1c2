/*
 * Exposes methods to WebView JavaScript for logging, reading the user agent, checking a URL and
 * sending HTTP GET, raw POST and form POST requests. Header and form maps arrive as JSON and go
 * through parseMap. executeRequest runs each call asynchronously and tracks it in pendingCalls
 * until it finishes, so cancelPendingCalls can abort it. Results go back as a formatted call to a
 * named JS function, passed to the subclass's evaluateScript.
 */
package com.raldanor.browser.script.jsinterface

import android.webkit.JavascriptInterface
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import stream.download.AppLog
import app.util.AppScopes as AppScope
import checker.UrlChecker
import checkmodel.UrlCheckRequest
import common.UserAgentProvider
import kotlinx.coroutines.Dispatchers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Headers.Companion.toHeaders
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import app.compose.ServiceLocator

abstract class BaseJsObject {

    private val httpClient by lazy { ServiceLocator.httpClient() }

    private val gson by lazy { GsonBuilder().create() }

    /**
     * Guarded by synchronizing on the list itself, since OkHttp callbacks touch it from other
     * threads.
     */
    private val pendingCalls = ArrayList<Call>()

    private val userAgent by lazy { UserAgentProvider.userAgent() }

    fun cancelPendingCalls() {
        // Any exception during cancellation is swallowed. Cancelled calls later reach onFailure
        // with isCanceled true, so JS gets no callback for them.
        kotlin.runCatching {
            synchronized(pendingCalls) {
                for (pendingCall in pendingCalls) {
                    pendingCall.cancel()
                }
                pendingCalls.clear()
            }
        }
    }

    @JavascriptInterface
    fun ua() = userAgent

    @JavascriptInterface
    fun log(msg: String) {
        AppLog.d("js: $msg")
    }

    @JavascriptInterface
    fun checkUrl(url: String, callbackMethod: String, tag: String) {
        AppScope.launch(Dispatchers.IO) {
            val request = UrlCheckRequest(url)
            val response = UrlChecker.check(request)
            // Only status -1 counts as failure. Example: a -1 status with tag a1 yields cb('a1',
            // 'false');.
            val result = response.status != -1
            evaluateScript(String.format(Locale.US, "%s('%s', '%s');", callbackMethod, tag, result.toString()))
        }
    }

    abstract fun evaluateScript(script: String?)

    // Result codes passed to the callback: 1 response received, 11 request failed, 10 request could not be started.
    fun executeRequest(request: Request, jsCallback: String, id: String) {
        try {
            val newCall = httpClient.newCall(request)
            // Registered before enqueue so a cancel issued at once can still reach the call.
            synchronized(pendingCalls) { pendingCalls.add(newCall) }
            newCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    synchronized(pendingCalls) { pendingCalls.remove(call) }
                    // Cancelled calls are dropped without notifying JS.
                    if (call.isCanceled()) return
                    callJs(jsCallback, id, 11, "")
                }

                override fun onResponse(call: Call, response: Response) {
                    // A null body or a failed read gives an empty string, still reported with code
                    // 1.
                    val body = runCatching { response.body?.string() }.getOrNull().orEmpty()
                    if (!call.isCanceled()) callJs(jsCallback, id, 1, body)
                    synchronized(pendingCalls) { pendingCalls.remove(call) }
                }
            })
        } catch (e: Throwable) {
            // Reached when newCall or enqueue throws synchronously.
            callJs(jsCallback, id, 10, "")
        }
    }

    fun callJs(
        jsCallback: String,
        id: String,
        result: Int,
        jsonResponse: String
    ) {
        // Escape the response so it fits inside a single-quoted JS string literal.
        val sb = StringBuilder()
        val length = jsonResponse.length
        // Example: the body it's plus a newline becomes it\'s\n, with a literal backslash and n.
        // Double quotes pass through unchanged, which is fine inside single quotes.
        for (i in 0 until length) {
            when (val t = jsonResponse[i]) {
                '\\' -> sb.append("\\\\")
                '\t' -> sb.append("\\t")
                '\b' -> sb.append("\\b")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u000C' -> sb.append("\\f")
                '\'' -> sb.append("\\'")
                else -> sb.append(t)
            }
        }

        // Produces e.g. cb('7', 1, '{"a":1}'); with the id and callback name inserted as given.
        evaluateScript(
            String.format(
                Locale.US,
                "%s('%s', %d, '%s');",
                jsCallback, id, result, sb.toString()
            )
        )
    }

    fun parseMap(json: String): Map<String, String> {
        // Malformed JSON, or JSON that parses to null, yields an empty map, so requests go out
        // without those headers or fields.
        return kotlin.runCatching { gson.fromJson<Map<String, String>>(json, object : TypeToken<HashMap<String, String>>() {}.type) }.getOrNull() ?: emptyMap()
    }

    @JavascriptInterface
    fun httpGet(url: String, headerJson: String, callbackMethod: String, tag: String) {
        val headers = parseMap(headerJson)

        // url() and toHeaders() throw on malformed input here, before executeRequest's try block
        // is entered.
        val request = Request.Builder().apply {
            get()
            url(url)
            headers(headers.toHeaders())
        }.build()

        executeRequest(request, callbackMethod, tag)
    }

    @JavascriptInterface
    fun httpPost(url: String, headerJson: String, body: String, contentType: String, callbackMethod: String, tag: String) {
        val headers = parseMap(headerJson)

        val request = Request.Builder().apply {
            url(url)
            // toMediaType throws if contentType cannot be parsed, also ahead of executeRequest.
            post(body.toRequestBody(contentType.toMediaType()))
            headers(headers.toHeaders())
        }.build()

        executeRequest(request, callbackMethod, tag)
    }

    @JavascriptInterface
    fun httpPostForm(url: String, headerJson: String, bodyJson: String, callbackMethod: String, tag: String) {
        val headers = parseMap(headerJson)
        val postData = parseMap(bodyJson)

        val formBody = FormBody.Builder()

        // Fields are added in the map's iteration order; each key appears once.
        for (entry in postData.entries) {
            formBody.add(entry.key, entry.value)
        }

        val request = Request.Builder().apply {
            url(url)
            post(formBody.build())
            headers(headers.toHeaders())
        }.build()

        executeRequest(request, callbackMethod, tag)
    }
}
