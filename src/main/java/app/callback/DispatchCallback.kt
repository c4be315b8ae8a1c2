/*
 * Adapts one target object and an integer kind to several callback interfaces, so a single
 * instance can act as an extractor factory, a function, a listener or a success or reset callback.
 * Each method casts target to the type it needs, so the target given at construction must match
 * the interface the object is later called through, or a ClassCastException follows. Only apply, g
 * and invoke branch on kind; the other methods act on target directly. The HTTP branch of apply
 * sends a gzip-compressed JSON POST and blocks the calling thread until the outcome is turned into
 * a response carrying a status.
 */
package app.callback

import android.net.Uri
import android.util.Log
import android.view.ViewConfiguration

import com.applovin.impl.y4_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import net.pubnative.lite.sdk.db.DBManager
import net.pubnative.lite.sdk.db.OnDatabaseResetListener

import v9.g0_2

// One callback object shared by several interfaces; [kind] selects which behaviour the multi-purpose methods run.
public class DispatchCallback(val target: Any?, val kind: Int) : o_2, q.a_2, mb.o_2.a_2, com.google.android.exoplayer2.extractor.ExtractorsFactory, MaxAdRevenueListener, OnSuccessListener<Any?>, OnDatabaseResetListener {

    /**
     * Always returns exactly one extractor: com.google.android.exoplayer2.text.SubtitleExtractor built from the factory's output when factory.b
     * accepts the format, otherwise d_2.b_2 for the same format.
     */
    fun createExtractors(): Array<com.google.android.exoplayer2.extractor.Extractor> {
        // Target must be the Format; an instance built around any other target fails at this cast.
        val format = target as com.google.android.exoplayer2.Format
        // The one-slot array is checked by requireNoNulls, which throws if the slot is still null;
        // both branches of the assignment below store an extractor.
        val extractors = arrayOfNulls<com.google.android.exoplayer2.extractor.Extractor>(1)
        val factory = com.google.android.exoplayer2.text.SubtitleDecoderFactory.a
        // Example: for a format that factory.b rejects, the result is a one-element array holding
        // the unknown-subtitles extractor for that same format.
        extractors[0] = if (factory.b(format)) com.google.android.exoplayer2.text.SubtitleExtractor(factory.a(format), format) else com.google.android.exoplayer2.source.DefaultMediaSourceFactory.UnknownSubtitlesExtractor(format)
        return extractors.requireNoNulls()
    }

    /**
     * Kind 3 delegates to the AppLovin b_2.H; every other kind runs a blocking HTTP POST and
     * returns an com.google.android.datatransport.cct.CctTransportBackend.HttpResponse result (status, redirect URL, value).
     */
    override fun apply(input: Any?): Any? {
        // Only kind 3 is handled separately; kinds such as 0 or 5 all reach the HTTP branch, whose
        // casts then require a transport backend target and an HttpRequest input.
        when (kind) {
            3 -> {
                val ad = input as y4_2
                return com.applovin.impl.sdk.ad.b_2.H(target as com.applovin.impl.sdk.ad.b_2, ad)
            }

            else -> {
                val backend = target as com.google.android.datatransport.cct.CctTransportBackend
                val request = input as com.google.android.datatransport.cct.CctTransportBackend.HttpRequest
                val url: URL = request.a
                // Level 4 is Log.INFO, so the message is only formatted when info logging is
                // enabled for the derived tag.
                val tag = com.google.android.datatransport.runtime.logging.Logging.c("CctTransportBackend")
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                val connection = request.a.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend's g field.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.g
                connection.doOutput = true
                // Redirects are not followed; 301, 302 and 307 are returned to the caller together
                // with the Location URL instead.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty(
                    "User-Agent", String.format(
                        "datatransport/%s android/", "3.3.0"
                    )
                )
                // The body is sent gzip-compressed. Accept-Encoding allows a gzip reply, but the
                // reading side only unzips when the response's Content-Encoding is exactly gzip.
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is optional and is left out when request.c is null.
                val apiKey = request.c
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // Only writing the request body maps failures to 500/400; errors while reading the response propagate.
                try {
                    // Getting the output stream opens the connection, which is why
                    // ConnectException and UnknownHostException can surface here and are mapped to
                    // 500.
                    val outputStream: OutputStream? = connection.outputStream
                    // The nested use blocks close the GZIPOutputStream before the connection
                    // stream, so the gzip trailer is written first; they are also closed when the
                    // encoder throws.
                    outputStream.use { out ->
                        GZIPOutputStream(out).use {
                            val encoder = backend.a
                            val body = request.b
                            encoder.b(BufferedWriter(OutputStreamWriter(it)), body)
                        }
                    }
                } catch (e: ConnectException) {
                    com.google.android.datatransport.runtime.logging.Logging.b("CctTransportBackend", "Couldn\'t open connection, returning with 500", e)
                    // Failures return a null redirect URL and 0L as the value, the same shape used
                    // for non-200 statuses below.
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    com.google.android.datatransport.runtime.logging.Logging.b("CctTransportBackend", "Couldn\'t open connection, returning with 500", e)
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    com.google.android.datatransport.runtime.logging.Logging.b("CctTransportBackend", "Couldn\'t encode request, returning with 400", e)
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    // Any other IO failure while writing the body, such as a broken stream, is
                    // reported as 400 in the same way as an encoding failure.
                    com.google.android.datatransport.runtime.logging.Logging.b("CctTransportBackend", "Couldn\'t encode request, returning with 400", e)
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(400, null, 0L)
                }
                // Reading responseCode waits for the server's reply; an IOException here is not
                // caught and propagates to the caller.
                val responseCode = connection.responseCode
                val integer = responseCode
                val statusTag = com.google.android.datatransport.runtime.logging.Logging.c("CctTransportBackend")
                if (Log.isLoggable(statusTag, 4)) {
                    Log.i(
                        statusTag,
                        String.format("Status Code: %d", integer)
                    )
                }
                // The Content-Type and Content-Encoding headers are logged only. Content-Encoding
                // is read again below to decide on decompression.
                com.google.android.datatransport.runtime.logging.Logging.a(
                    connection.getHeaderField("Content-Type"),
                    "CctTransportBackend",
                    "Content-Type: %s"
                )
                com.google.android.datatransport.runtime.logging.Logging.a(
                    connection.getHeaderField("Content-Encoding"),
                    "CctTransportBackend",
                    "Content-Encoding: %s"
                )
                // Example: a 307 whose Location names another host returns HttpResponse(307, that
                // URL, 0L) without reading any body.
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val headerField = connection.getHeaderField("Location")
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(responseCode, URL(headerField), 0L)
                }
                // Any other non-200 status, including other 2xx codes such as 204, returns without
                // reading the body.
                if (responseCode != 200) {
                    return com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(responseCode, null, 0L)
                }
                val inputStream: InputStream = connection.inputStream
                // Only a response whose Content-Encoding equals gzip is wrapped in
                // GZIPInputStream; otherwise the raw stream is parsed.
                val response = inputStream.use { input ->
                    val responseStream: InputStream =
                        if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(
                            input
                        ) else input
                    // LogResponse.a parses the reader, and its a field becomes the value of the
                    // 200 response.
                    responseStream.use { s ->
                        val responseValue =
                            com.google.android.datatransport.cct.internal.LogResponse.a(
                                BufferedReader(
                                    InputStreamReader(
                                        s
                                    )
                                )
                            ).a
                        com.google.android.datatransport.cct.CctTransportBackend.HttpResponse(responseCode, null, responseValue)
                    }
                }
                return response
            }
        }
    }

    /**
     * The Uri and the header map are ignored; any input yields the same single-extractor array as
     * createExtractors.
     */
    override fun b(uri: Uri?, map: Map<*, *>?): Array<com.google.android.exoplayer2.extractor.Extractor> {
        return createExtractors()
    }


    /**
     * Target must be a ViewConfiguration; kind is not consulted.
     */
    fun getMaxFlingVelocity(): Int? {
        return (target as ViewConfiguration).scaledMaximumFlingVelocity
    }

    /**
     * Kind 0 passes the value and target's e and f through kotlin.ranges.RangesKt.s before target.n.g; every other
     * kind uses k_2.a.
     */
    override fun g(value: Double): Double {
        // Any kind other than 0 requires a b0_2 target, so the kind chosen at construction decides
        // which cast must succeed.
        return when (kind) {
            0 -> {
                val ranged = target as a0_2
                ranged.n.g(kotlin.ranges.RangesKt.s(value, ranged.e, ranged.f))
            }

            else -> {
                val params = target as b0_2
                k_2.a(params, value)
            }
        }

    }

    /**
     * Kinds 5 and 6 notify a player listener with values taken from target. Every other kind calls
     * V on the receiver and never reads target.
     */
    override fun invoke(receiver: Any?) {
        when (kind) {
            5 -> {
                val state = target as g0_2
                val listener = receiver as com.google.android.exoplayer2.Player.Listener
                // Passes the state's l and e fields, in that order.
                listener.onPlayerStateChanged(
                    state.l,
                    state.e
                )
            }

            6 -> {
                val metadata = target as Metadata
                val listener = receiver as com.google.android.exoplayer2.Player.Listener
                listener.f(metadata)
            }

            else -> {
                (receiver as w9.b_2).V()
            }
        }
    }

    /**
     * Revenue is forwarded with the currency fixed to USD, and a null precision becomes an empty
     * string. Nothing is reported when adSource.c is null.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        val adSource = target as ai.a_2
        adSource.c?.b(adSource, pi.e_2(ad.revenue, ad.revenuePrecision ?: "", "USD"))
    }

    /**
     * Clears the DBManager's table whenever the database reports a reset.
     */
    override fun onDatabaseReset() {
        (target as DBManager).nukeTable()
    }

    /**
     * Passes the task result unchanged to the function held in target.
     */
    override fun onSuccess(result: Any?) {
        (target as kotlin.jvm.functions.Function1).invoke(result)
    }
}
