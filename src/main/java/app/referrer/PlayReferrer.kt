/*
 * Reads the Play install referrer and turns it into an Attribution with source, campaign and the
 * fixed channel "gp". load suspends until the referrer service reports that setup finished, reads
 * the referrer string only on an OK response, closes the connection and resumes with the parsed
 * result or null. parseReferrer splits the referrer into lowercased keys and URL-decoded values.
 * When no utm_source is present, it falls back to keyword matching on the raw string.
 */
package app.referrer

import android.content.Context

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import activation.Attribution
import activation.AttributionLoader

import app.log.Logger2

import kotlinx.coroutines.suspendCancellableCoroutine

import java.net.URLDecoder
import java.util.Locale

import kotlin.coroutines.resume

object PlayReferrer : AttributionLoader {
   override suspend fun load(context: Context): Attribution? = suspendCancellableCoroutine { cont ->
        val psc = InstallReferrerClient.newBuilder(context).build()
        runCatching {
            Logger2.info("GpParse","gp parse start")
            psc.startConnection(object : InstallReferrerStateListener {
                // A response code other than OK, a null referrer or an exception while reading or
                // parsing it all resume the coroutine with null.
                override fun onInstallReferrerSetupFinished(code: Int) {
                    Logger2.info("GpParse","onInstallReferrerSetupFinished code:$code")
                    var result: Attribution? = null
                    runCatching {
                        if (code == InstallReferrerClient.InstallReferrerResponse.OK) {
                            Logger2.info("GpParse","ref:${psc.installReferrer}, refv:${psc.installReferrer.installReferrer}")
                            val ref = psc.installReferrer.installReferrer
                            if (ref != null) {
                                Logger2.info("GpParse","ref real:$ref")
                                result = parseReferrer(ref)
                            }
                        }
                    }
                    runCatching {
                        psc.endConnection()
                    }
                    cont.resume(result)
                }

                // Only logs; the coroutine is resumed from the setup callback alone.
                override fun onInstallReferrerServiceDisconnected() {
                    Logger2.warn("GpParse","onInstallReferrerServiceDisconnected")
                }
            })
        }
    }

    private fun parseReferrer(ref: String): Attribution {
        // Only a referrer without any '=' is decoded as a whole; on failure the raw value is used
        val decoded = if (!ref.contains("=")) run {
            try {
                URLDecoder.decode(ref, "UTF-8")
            } catch (e: Throwable) {
                ref
            }
        } else {
            ref
        }
        Logger2.info("GpParse", "decode:$decoded")
        // Pieces without '=' are dropped, a repeated key keeps its last value, and for a=b=c the
        // key is a and the value c, since first() and last() of the split are taken.
        val instance = decoded.split("&")
            .filter { it.contains("=") }
            .associate { kv ->
                kv.split("=").let {
                    it.first().lowercase(Locale.getDefault()) to
                            try {
                                URLDecoder.decode(it.last(), "UTF-8")
                            } catch (e: Throwable) {
                                it.last()
                            }
                }
            }
        // The keyword fallback checks the raw, undecoded referrer in lowercase, so an encoded
        // keyword would not match.
        val source = instance["utm_source"] ?: run {
            val base = ref.lowercase(Locale.getDefault())
            when {
                base.contains("youtubeads") -> "youtubeads"
                base.contains("appnext") || base.contains("gclid") -> "(not set)"
                else -> ""
            }
        }
        val campaign = instance["utm_campaign"] ?: ""
        // The raw referrer, not the decoded text, is stored as the first field.
        return Attribution(ref, source, campaign, "gp")
    }
}
