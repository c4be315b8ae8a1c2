/*
 * Talks to the activation server to get a device id, report app start and report install, and
 * writes what the server returns into AttributionStore. makeSureHaveDid gates both appStart and
 * install. It returns at once when a did is already stored; otherwise one caller fetches the GAID
 * and requests the did while concurrent callers suspend until it finishes. Each request runs
 * inside doWithRetry, sends the parameter map from buildParams, parses the reply as DidBean and
 * passes it to updateDidInfo. appStart may call install when the server reports a reinstall.
 */
package com.zalladex.activation.core.handler

import android.util.Log
import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import activation.ActivationRuntime
import activation.AttributionStore
import app.activation.GaidFetchCoroutine
import app.activation.NetUtils

object Request {
    /**
     * appStart skips the reinstall-triggered install once this is true; install sets it before
     * sending its request.
     */
    var hasInstalled: Boolean = false
    /**
     * True while one caller is fetching the did; compareAndSet lets only the first caller start
     * the request.
     */
    private val didRequesting = AtomicBoolean(false)
    /**
     * Resumers for callers waiting on the did fetch, guarded by this set's own monitor and emptied
     * in the finally block of makeSureHaveDid.
     */
    private val pendingCallbacks = LinkedHashSet<(Boolean) -> Unit>()

    /**
     * Reply body parsed from all three endpoints; every field is nullable, and updateDidInfo skips
     * null, empty or non-positive values.
     */
    data class DidBean(
        @SerializedName("did") val did: String? = "",
        @SerializedName("gen_time") val genTime: Long? = 0L,
        @SerializedName("abslot") val abSlot: String? = "",
        @SerializedName("install_time") val installTime: Long? = 0L,
        @SerializedName("reinstall") val reinstall: Int? = 0,
        @SerializedName("country") val ipCountry: String? = "",
    )

    /**
     * The type picks the path appended to the base: 0 did, 1 install, 2 app start, 3 source. Any
     * other type gives an empty string.
     */
    private fun buildUrl(type: Int): String {
        val baseUrl = ActivationRuntime.config.baseUrl
        return when (type) {
            0 -> "$baseUrl${ActivationRuntime.config.didPath}"
            1 -> "$baseUrl${ActivationRuntime.config.installPath}"
            2 -> "$baseUrl${ActivationRuntime.config.startPath}"
            3 -> "$baseUrl${ActivationRuntime.config.source}"
            else -> ""
        }
    }

    /**
     * Values are read from AttributionStore on each call, so a retry sends fields updated since
     * the previous attempt; linkedMapOf keeps the keys in the listed order.
     */
    private fun buildParams(): LinkedHashMap<String, String> {
        return linkedMapOf(
            "lastver" to AttributionStore.lastVersion,
            "insttime" to AttributionStore.firstInstallTime.toString(),
            "fstopen" to AttributionStore.firstOpenTime.toString(),
            "instinfo" to AttributionStore.attribution,
            "sim_country" to AttributionStore.simCountry,
            "channel_from" to AttributionStore.channelFrom,
            "ram" to AttributionStore.totalMemoryMb,
            "sh" to AttributionStore.screenHeight,
            "sw" to AttributionStore.screenWidth,
            "cpu" to AttributionStore.cpuModel,
            "cpuf" to AttributionStore.cpuMaxFreq,
        )
    }

    /**
     * Copies only usable values into the store: an empty did or abslot, or an install time of zero
     * or less, leaves the stored value unchanged, so a partial reply never clears earlier data.
     */
    private fun updateDidInfo(didBean: DidBean) {
        val did = didBean.did
        if (!did.isNullOrEmpty() && AttributionStore.did != did) {
            AttributionStore.did = did
        }
        val abSlot = didBean.abSlot
        if (!abSlot.isNullOrEmpty() && AttributionStore.abSlot != abSlot) {
            AttributionStore.abSlot = abSlot
        }
        val installTime = didBean.installTime
        if (installTime != null && installTime > 0 && AttributionStore.firstInstallTime != installTime) {
            AttributionStore.firstInstallTime = installTime
        }
        val params = mapOf(
            "did" to AttributionStore.did,
            "abslot" to AttributionStore.abSlot,
        )
        // The listener gets the stored did and abslot even when nothing changed.
        AttributionStore.onParamsReady?.invoke(params)
    }

    /**
     * Retries only when operation throws, doubling the delay each time; with the defaults it runs
     * at most three times, waiting 2000 ms then 4000 ms, and after the last failure the exception
     * is swallowed and the function returns normally.
     */
    private suspend fun doWithRetry(
        retryCount: Int = 3,
        initialDelay: Long = 2000L,
        operation: suspend () -> Unit,
    ) {
        try {
            operation()
        } catch (e: Throwable) {
            if (retryCount > 1) {
                delay(initialDelay)
                doWithRetry(retryCount - 1, initialDelay * 2, operation)
            }
        }
    }

    suspend fun makeSureHaveDid(): Boolean {
        val hadDid = AttributionStore.did.isNotEmpty()
        if (hadDid) {
            return true
        }
        // 只让第一个请求执行，其他等待
        if (!didRequesting.compareAndSet(false, true)) {
            // Later callers suspend here instead of sending their own request.
            return suspendCancellableCoroutine { continuation ->
                synchronized(pendingCallbacks) {
                    // Rechecked under the lock because the first caller clears the flag inside the
                    // same lock after draining the set, so a waiter arriving after that resumes at
                    // once with the current did state rather than waiting with no one left to
                    // resume it.
                    if (didRequesting.get()) {
                        pendingCallbacks.add { result ->
                            continuation.resume(result)
                        }
                    } else {
                        continuation.resume(AttributionStore.did.isNotEmpty())
                    }
                }
            }
        }

        try {
            // 只有第一个获取 gaid
            val gaid = withContext(Dispatchers.IO) { GaidFetchCoroutine.invokeSuspend() }
            // The GAID is stored and sent to the listener before the did request starts, so it is
            // in place whether or not that request succeeds.
            AttributionStore.setGaid(gaid)
            val params = mapOf("gaid" to gaid)
            AttributionStore.onParamsReady?.invoke(params)

            var result: DidBean? = null
            doWithRetry {
                val enableLog = ActivationRuntime.config.enabled
                if (enableLog) Log.i("Activation", "get did")
                val resp = NetUtils.requestSuspend(buildUrl(0), buildParams())
                // An error response returns from the lambda without throwing, so doWithRetry
                // treats the attempt as finished and does not retry.
                if (resp is NetUtils.ErrorResponse) {
                    return@doWithRetry
                }
                val rawData = resp.getData()
                // A missing body or malformed JSON gives null, which skips updateDidInfo without
                // throwing.
                result = try {
                    if (rawData != null) NetUtils.gsonLazy.value.fromJson(
                        rawData, object : com.google.gson.reflect.TypeToken<DidBean>() {}.type
                    ) else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                result?.let { updateDidInfo(it) }
            }
        } finally {
            // The finally block also runs when the GAID fetch throws or the coroutine is
            // cancelled, so waiters are resumed and the flag is reset; with no stored did they
            // receive false.
            val gotDid = AttributionStore.did.isNotEmpty()
            // 通知所有等待的请求
            synchronized(pendingCallbacks) {
                pendingCallbacks.forEach { it(gotDid) }
                pendingCallbacks.clear()

                // Cleared only after the set is emptied and inside the same lock, matching the
                // recheck in the waiting branch above.
                didRequesting.set(false)
            }
        }
        // An exception from the GAID fetch propagates after the finally block; otherwise the
        // result is whether a did is now stored.
        return AttributionStore.did.isNotEmpty()
    }

    suspend fun appStart(): Boolean {
        var result = false
        // Without a did the start request is not sent and false is returned.
        if (!makeSureHaveDid()) {
            return result
        }
        doWithRetry {
            val adjustConfig = ActivationRuntime.config
            val enableLog = adjustConfig.enabled
            if (enableLog) Log.i("Activation", "sign in")
            val resp = NetUtils.requestSuspend(buildUrl(2), buildParams())
            if (resp is NetUtils.ErrorResponse) {
                return@doWithRetry
            }
            val rawData = resp.getData()
            val signInResult: DidBean? = try {
                if (rawData != null) NetUtils.gsonLazy.value.fromJson(
                    rawData, object : com.google.gson.reflect.TypeToken<DidBean>() {}.type
                ) else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            signInResult?.let {
                updateDidInfo(it)

                val msg = "appStart sign in res:${it}, hasInstall:$hasInstalled"
                if (ActivationRuntime.config.enabled) Log.i("Activation", msg)

                // A reply with reinstall equal to 1 starts the install report while hasInstalled
                // is false; install sets the flag first, so a later start in the same process does
                // not repeat it unless the flag is reset.
                if (it.reinstall == 1 && !hasInstalled) {
                    install(AttributionStore.channel, AttributionStore.channelFrom)
                }
                // Becomes true only when a reply parsed; an error response or unreadable body
                // leaves it false.
                result = true
            }
        }
        return result
    }

    suspend fun install(channel: String, from: String) {
        if (!makeSureHaveDid()) {
            return
        }
        // Set before the request, so it stays true even if every attempt fails.
        hasInstalled = true
        doWithRetry {
            val adjustConfig = ActivationRuntime.config
            val enableLog = adjustConfig.enabled
            if (enableLog) Log.i("Activation", "install")
            val resp = NetUtils.requestSuspend(buildUrl(1), buildParams())

            if (resp is NetUtils.ErrorResponse) {
                return@doWithRetry
            }
            val rawData = resp.getData()
            val result: DidBean? = try {
                if (rawData != null) NetUtils.gsonLazy.value.fromJson(
                    rawData, object : com.google.gson.reflect.TypeToken<DidBean>() {}.type
                ) else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The channel and source are stored only after a reply parses.
            if (result == null) {
                return@doWithRetry
            }
            updateDidInfo(result)
            if (ActivationRuntime.config.enabled) Log.i("Activation", "install result = $result")
            // 有了did才能安装，所以到这里就不需要判断 did 是 null 了
            AttributionStore.setInstallChannel(channel)
            AttributionStore.setInstallFrom(from)
        }
    }
}
