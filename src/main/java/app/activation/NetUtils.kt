/*
 * Sends requests through NetworkAgent and suspends the caller until the result arrives, logging
 * each step only when the runtime config enables it.
 */
package app.activation

import activation.ActivationRuntime
import android.util.Log
import com.obdeza.component.NetworkAgent.Request
import com.obdeza.component.NetworkAgent.Response
import com.google.gson.Gson
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

object NetUtils {
    @Suppress("ObjectPropertyName")
    val gsonLazy = lazy { Gson() }
    class ErrorResponse(error: String) : Response("-1", error, "")

    suspend fun requestSuspend(
        url: String,
        map: LinkedHashMap<String, String>
    ): Response {
        val response = sendRequest(url, map)
        log("requestSuspend: $response")
        return response
    }

    @JvmStatic
    fun log(s: String) {
        // Nothing is logged unless ActivationRuntime.config.enabled is true.
        if (ActivationRuntime.config.enabled) {
            Log.i("NetUtils", s)
        }
    }

    /**
     * Passes cont to NetworkCallback; the caller stays suspended until cont is resumed, and a
     * second resume makes suspendCoroutine throw.
     */
    private suspend fun sendRequest(url: String, par: LinkedHashMap<String, String>): Response =
        suspendCoroutine { cont ->
            log("realReq: url:$url, par:$par")
            val callback = NetworkCallback(url, par, cont)
            // Request takes a HashMap copy of the parameters, and a random UUID gives each call
            // its own tag.
            val params = HashMap(par)
            val tag = UUID.randomUUID().toString()
            Request(url, 1, null, null, 0, null, callback, tag, params).send()
        }

}
