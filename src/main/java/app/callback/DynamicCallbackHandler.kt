/*
 * Implements several library callback interfaces in one class. The constructor's kind picks the
 * branch in apply, parse and f, and most other methods forward to a single helper. The JSON path
 * either builds a NamedFile from a filename and Base64 contents or hands the reader to
 * ReportJsonParser. The bundle path checks the rating type stored under Rating.a and then builds a
 * heart or thumb rating from two boolean keys. The failure listener reports a language-pack load
 * error to the log and to the user.
 */
package app.callback

import android.net.Uri
import android.util.JsonReader
import app.compose.getLocalizedString
import app.compose.logDebug
import app.util.toast
import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.Rating
import com.google.android.gms.tasks.OnFailureListener
import crashreport.ReportJsonParser
import eventstore.EventStore
import extractor.Extractor
import extractor.ExtractorFactory
import functions.Mapper
import hcaformat.HCAExtractor
import report.NamedFile
import util.Checks
import util.ValueConsumer

/** Shared callback implementation; [kind] selects the variant that a shared method runs. */
class DynamicCallbackHandler(
    val kind: Int,
) : AdUtils,
    Mapper, FeatureManager.Callback, EventStore.Operation, Bundleable.Creator, ValueConsumer,
    com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference, ExtractorFactory, ReportJsonParser.ObjectParser,
    OnFailureListener {

    /**
     * Never returns normally: it always throws SynchronizationException with the given throwable
     * as its cause. The Any return type only lets it stand as a when branch.
     */
    private fun defaultLazyProducer(it2: Throwable): Any{
        throw SynchronizationException("Timed out while trying to acquire the lock.", it2)
    }

    /**
     * Kind 1 maps a y4_2 through u2_2.v. Any other kind treats the input as a Throwable and
     * throws, so a different input type fails the cast.
     */
    override fun apply(it: Any): Any {
        return when (kind) {
            1 -> u2_2.v(it as y4_2)
            else -> defaultLazyProducer(it as Throwable)
        }
    }

    /**
     * Casts to SharedSampleMetadata and calls release() on its b; any other type fails the cast.
     */
    override fun accept(value: Any) {
        (value as com.google.android.exoplayer2.source.SampleQueue.SharedSampleMetadata).b.release()
    }
    fun createExtractorsAlt(): Array<Extractor> {
        return arrayOf(HCAExtractor())
    }

    /**
     * Kind 13 parses a file object, and every other kind falls through to
     * ReportJsonParser.readValue.
     */
    override fun parse(reader: JsonReader): Any {
        return when (kind) {
            13 -> {
                var filename: String? = null
                var contents: ByteArray? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            filename = reader.nextString()
                                ?: throw NullPointerException("Null filename")
                        }
                        "contents" -> {
                            // Contents arrive as Base64, and malformed text makes decode throw
                            // IllegalArgumentException before the null check is reached.
                            contents = android.util.Base64.decode(
                                reader.nextString(),
                                android.util.Base64.NO_WRAP
                            )
                                ?: throw NullPointerException("Null contents")
                        }
                        else -> {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                // Both fields are required. For example, an object with only a filename leaves
                // missingProps holding " contents" and ends in an IllegalStateException.
                if (filename != null && contents != null){
                    NamedFile(filename, contents)
                }
                else {
                    val missingProps = StringBuilder()
                    if (filename ==  null) {
                        missingProps.append(" filename")
                    }
                    if (contents ==  null) {
                        missingProps.append(" contents")
                    }
                    throw IllegalStateException(com.mbridge.msdk.activity.a_2.c("Missing required properties:", missingProps))
                }
            }
            else -> ReportJsonParser.readValue(reader)
        }
    }

    /**
     * Ignores the URI and the headers and always returns a new one-element array.
     */
    override fun createExtractors(uri: Uri?, map: Map<String, List<String>>?): Array<Extractor> {
        return createExtractorsAlt()
    }

    /**
     * Passes the input unchanged to EqualizerCache.diffDoubleToSrgb with the fixed default
     * parameters, so the result depends only on this value.
     */
    override fun evaluate(timestamp: Double) =
        EqualizerCache.diffDoubleToSrgb(
            EqualizerCache.defaultParameters,
            timestamp
        )

    override fun f(bundle: android.os.Bundle): Bundleable {
        return when (kind) {
            // The type check runs before any other key is read, so a bundle of the wrong rating
            // type fails without building a rating.
            4 -> {
                // An absent Rating.a reads as -1 and fails this check. Kind 4 requires 0, and other
                // kinds require 3 below.
                Checks.checkArgument(
                    bundle.getInt(
                        Rating.a,
                        -1
                    ) == 0
                )
                bundle.getBoolean(
                    HeartRating.e, false
                ).let {
                    // The HeartRating.f flag is read only when HeartRating.e is set, and otherwise the no-arg
                    // constructor is used.
                    if (it) HeartRating(bundle.getBoolean(HeartRating.f, false)) else HeartRating()
                }
            }
            else -> {
                Checks.checkArgument(
                    bundle.getInt(
                        Rating.a,
                        -1
                    ) == 3
                )
                bundle.getBoolean(
                    ThumbRating.e, false
                ).let {
                    // Follows the same rule as above, with the ThumbRating keys.
                    if (it) ThumbRating(bundle.getBoolean(ThumbRating.f, false)) else ThumbRating()
                }
            }
        }
    }

    /**
     * Forwards the completion flag to InstrumentManager.a unchanged.
     */
    override fun onCompleted(z: Boolean) {
        InstrumentManager.a(z)
    }

    /**
     * Does nothing, so it can be called any number of times.
     */
    override fun release() {}

    /**
     * Only the log line carries the exception text; the toast shows a fixed localized message.
     */
    override fun onFailure(e: Exception) {
        logDebug("installLanguage failed: $e", "DynamicFeatureInstaller")
        toast(getLocalizedString(R.string.failed_to_load_pack), true)
    }
}
